package com.lanvitra.app.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.IconTile
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.util.DateUtils

/**
 * Home screen: today's figures, attendance, the month's target, shortcuts by role and the latest
 * bills. The menu button opens the drawer; pull down or the refresh button syncs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onPosClick: () -> Unit,
    onProductsClick: () -> Unit,
    onCustomersClick: () -> Unit,
    onInvoicesClick: () -> Unit,
    onInvoiceClick: (Long) -> Unit,
    onSettingsClick: () -> Unit,
    onReportsClick: () -> Unit,
    onLowStockClick: () -> Unit,
    onDailyClosingClick: () -> Unit,
    onLogout: () -> Unit,
    onMenuClick: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    LaunchedEffect(state.error) { state.error?.let { snackbar.showSnackbar(it); viewModel.clearError() } }
    LaunchedEffect(state.attendanceError) { state.attendanceError?.let { snackbar.showSnackbar(it); viewModel.clearAttendanceError() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(state.companyName.ifBlank { stringResource(R.string.dashboard_title) }, fontWeight = FontWeight.Bold)
                        if (state.userName.isNotBlank()) Text("Hello, ${state.userName}", style = MaterialTheme.typography.bodySmall)
                    }
                },
                navigationIcon = { IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, "Menu") } },
                actions = {
                    IconButton(onClick = viewModel::refresh, enabled = !state.isRefreshing) {
                        Icon(Icons.Default.Refresh, stringResource(R.string.refresh))
                    }
                    IconButton(onClick = onLogout) { Icon(Icons.AutoMirrored.Filled.Logout, stringResource(R.string.logout)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        PullToRefreshBox(state.isRefreshing, viewModel::refresh, Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (state.isLoading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
                item {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(stringResource(R.string.today_overview), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            Figure(stringResource(R.string.today_sales), DateUtils.formatCurrency(state.todaySales))
                            Figure(stringResource(R.string.invoices_count), state.invoiceCount.toString())
                            Figure(stringResource(R.string.cash_total), DateUtils.formatCurrency(state.cashTotal))
                            Figure(stringResource(R.string.upi_total), DateUtils.formatCurrency(state.upiTotal))
                        }
                    }
                }
                item { AttendanceCard(state, viewModel::checkIn, viewModel::checkOut) }
                if (state.hasTarget) item {
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text("Sales target", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            val pct = state.targetPct ?: if (state.targetAmount > 0) state.targetAchieved * 100 / state.targetAmount else 0.0
                            LinearProgressIndicator({ (pct / 100).toFloat().coerceIn(0f, 1f) }, Modifier.fillMaxWidth())
                            Figure("Achieved", "${DateUtils.formatCurrency(state.targetAchieved)} of ${DateUtils.formatCurrency(state.targetAmount)} (${"%.0f".format(pct)}%)")
                            Figure(stringResource(R.string.invoices_count), state.targetInvoiceCount.toString())
                        }
                    }
                }
                if (state.lowStockCount > 0 && state.isAdminOrShopkeeper) item {
                    Card(Modifier.fillMaxWidth().clickable(onClick = onLowStockClick)) {
                        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Warning, null, tint = danger)
                            Spacer(Modifier.padding(6.dp))
                            Text("${stringResource(R.string.low_stock)}: ${state.lowStockCount}", fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                item {
                    Text(stringResource(R.string.quick_actions), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.padding(4.dp))
                    val actions = listOfNotNull(
                        Shortcut(stringResource(R.string.new_bill), Icons.Default.PointOfSale, onPosClick).takeIf { state.isBillingRole },
                        Shortcut(stringResource(R.string.products), Icons.Default.Inventory, onProductsClick).takeIf { state.isBillingRole },
                        Shortcut(stringResource(R.string.customers), Icons.Default.People, onCustomersClick).takeIf { state.isBillingRole },
                        Shortcut(stringResource(R.string.invoices), Icons.Default.Receipt, onInvoicesClick).takeIf { state.isBillingRole },
                        Shortcut("Reports", Icons.Default.Assessment, onReportsClick).takeIf { state.isAdminOrShopkeeper },
                        Shortcut(stringResource(R.string.low_stock), Icons.Default.Warning, onLowStockClick).takeIf { state.isAdminOrShopkeeper },
                        Shortcut(stringResource(R.string.close_day), Icons.Default.EventBusy, onDailyClosingClick).takeIf { state.isAdminOrShopkeeper },
                        Shortcut(stringResource(R.string.settings), Icons.Default.Settings, onSettingsClick),
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        actions.chunked(4).forEach { row ->
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                row.forEach { shortcut ->
                                    Column(
                                        Modifier.weight(1f).clickable(onClick = shortcut.onClick).padding(4.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        IconTile(shortcut.icon, contentDescription = null)
                                        Text(shortcut.label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                                    }
                                }
                                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    }
                }
                item { Text(stringResource(R.string.recent_invoices), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
                if (state.recentInvoices.isEmpty()) item { Text(stringResource(R.string.no_invoices), color = gray600) }
                items(state.recentInvoices, key = { it.id }) { inv ->
                    Card(Modifier.fillMaxWidth().clickable { onInvoiceClick(inv.id) }) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(inv.invoiceNumber.ifBlank { "#${inv.id}" }, fontWeight = FontWeight.SemiBold)
                                Text(
                                    "${inv.customerName.ifBlank { stringResource(R.string.walkin_customer) }} • ${DateUtils.formatDateTime(inv.createdAt)}",
                                    style = MaterialTheme.typography.bodySmall, color = gray600,
                                )
                            }
                            Text(DateUtils.formatCurrency(inv.grandTotal), fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

private class Shortcut(val label: String, val icon: ImageVector, val onClick: () -> Unit)

@Composable
private fun Figure(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.padding(end = 8.dp), color = gray600)
        Text(value, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End)
    }
}

/** Today's check-in and check-out, with the one button that applies next. */
@Composable
private fun AttendanceCard(state: DashboardUiState, onCheckIn: () -> Unit, onCheckOut: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Attendance", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(
                when {
                    state.attendanceCheckedOut -> "Checked out at ${DateUtils.formatDateTime(state.attendanceCheckOutTime.orEmpty())}"
                    state.attendanceCheckedIn -> "Checked in at ${DateUtils.formatDateTime(state.attendanceCheckInTime.orEmpty())}"
                    else -> "Not checked in today"
                },
                color = if (state.attendanceCheckedIn && !state.attendanceCheckedOut) success else gray600,
            )
            when {
                state.attendanceCheckedOut -> Unit
                state.attendanceCheckedIn -> OutlinedButton(onClick = onCheckOut, enabled = !state.attendanceBusy) { Text("Check out") }
                else -> Button(onClick = onCheckIn, enabled = !state.attendanceBusy) { Text("Check in") }
            }
        }
    }
}
