package com.lanvitra.app.ui.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Money
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.Danger
import com.lanvitra.app.ui.theme.Gray600
import com.lanvitra.app.ui.theme.Primary
import com.lanvitra.app.ui.theme.Success
import com.lanvitra.app.util.DateUtils

/**
 * Reports: the sales report of the bills on this device, and the server's reports hub. Tapping a
 * bill in the device report opens that bill.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalesReportScreen(
    onBackClick: () -> Unit,
    onInvoiceClick: (Long) -> Unit,
) {
    var page by rememberSaveable { mutableIntStateOf(0) }
    // The server hub's view model is only created once its page is opened, so the device report
    // alone makes no network calls.
    val serverViewModel: ServerReportsViewModel? = if (page == 1) hiltViewModel() else null
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Reports") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
                actions = {
                    if (serverViewModel != null) {
                        IconButton(onClick = serverViewModel::refresh) { Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.refresh)) }
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            TabRow(selectedTabIndex = page) {
                Tab(selected = page == 0, onClick = { page = 0 }, text = { Text("This device") })
                Tab(selected = page == 1, onClick = { page = 1 }, text = { Text("Server reports") })
            }
            if (serverViewModel == null) {
                LocalSalesReport(hiltViewModel(), onInvoiceClick)
            } else {
                val state by serverViewModel.uiState.collectAsStateWithLifecycle()
                ScrollableTabRow(selectedTabIndex = state.tab.ordinal, edgePadding = 8.dp) {
                    ServerReportTab.entries.forEach { tab ->
                        Tab(selected = state.tab == tab, onClick = { serverViewModel.selectTab(tab) }, text = { Text(tab.label) })
                    }
                }
                ServerReportContent(state, serverViewModel, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun LocalSalesReport(viewModel: SalesReportViewModel, onInvoiceClick: (Long) -> Unit) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item(key = "ranges") {
            FilterChipRow(SalesReportRange.entries.map { it.name to it.label }, state.range.name) { viewModel.setRange(SalesReportRange.valueOf(it)) }
        }
        item(key = "totals") {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ReportKpiCard(stringResource(R.string.total_sales_label), state.totalSales.toFloat(), true, Success, Icons.Default.ShoppingCart, Modifier.weight(1f))
                    ReportKpiCard(stringResource(R.string.invoices_count), state.invoiceCount.toFloat(), false, Primary, Icons.Default.Receipt, Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ReportKpiCard(stringResource(R.string.payment_cash), state.cashTotal.toFloat(), true, Success, Icons.Default.Money, Modifier.weight(1f))
                    ReportKpiCard(stringResource(R.string.payment_upi), state.upiTotal.toFloat(), true, Primary, Icons.Default.QrCode, Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ReportKpiCard(stringResource(R.string.payment_card), state.cardTotal.toFloat(), true, Primary, Icons.Default.CreditCard, Modifier.weight(1f))
                    ReportKpiCard(stringResource(R.string.payment_credit), state.creditTotal.toFloat(), true, Danger, Icons.Default.CreditCard, Modifier.weight(1f))
                }
            }
        }
        item(key = "customer") {
            OutlinedTextField(
                state.customerQuery, viewModel::setCustomerQuery, singleLine = true, modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.customer_name)) },
            )
        }
        if (state.byCustomer.size > 1) {
            item(key = "by-customer") {
                Column {
                    Text("By customer", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    state.byCustomer.take(5).forEach { (name, total) ->
                        Row(Modifier.fillMaxWidth()) {
                            Text(name, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(DateUtils.formatCurrency(total), fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }
        if (!state.isLoading && state.invoices.isEmpty()) {
            item(key = "empty") { Text(stringResource(R.string.no_invoices), color = Gray600, modifier = Modifier.padding(24.dp)) }
        }
        items(state.invoices, key = { it.id }) { invoice ->
            Card(
                modifier = Modifier.fillMaxWidth().clickable { onInvoiceClick(invoice.id) },
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp),
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(invoice.invoiceNumber, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                        Text(
                            "${invoice.customerName.ifBlank { stringResource(R.string.walkin_customer) }} • ${invoice.paymentMethod} • ${DateUtils.formatDateTime(invoice.createdAt)}",
                            style = MaterialTheme.typography.bodySmall, color = Gray600, maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                    }
                    Text(DateUtils.formatCurrency(invoice.grandTotal), fontWeight = FontWeight.Bold, color = Primary)
                }
            }
        }
    }
}
