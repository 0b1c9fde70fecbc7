package com.lanvitra.app.ui.customerledger

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.Gray500
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.util.DateUtils

/** The customer's ledger from the server; a bill row opens that bill. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerLedgerScreen(
    onBackClick: () -> Unit,
    onInvoiceClick: (Long) -> Unit,
    viewModel: CustomerLedgerViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { viewModel.navigateToInvoice.collect { onInvoiceClick(it) } }
    val content = remember(state, viewModel) { CustomerLedgerPullContent(state, viewModel) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.customer_ledger)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.value.isLoading,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) { with(content) { Content() } }
    }
}

@Composable
internal fun LedgerHeader(state: State<CustomerLedgerUiState>) {
    val customer = state.value.customer ?: return
    Column {
        Text(customer.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text(listOf(customer.phone, customer.gstin).filter { it.isNotBlank() }.joinToString(" · "), color = Gray500)
    }
}

@Composable
internal fun LedgerSummary(state: State<CustomerLedgerUiState>) {
    val s = state.value
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            SummaryLine("Invoiced", s.totals.invoice)
            SummaryLine("Paid", s.totals.payment)
            SummaryLine("Refunded", s.totals.refund)
            SummaryLine(stringResource(R.string.credit_note), s.totals.creditNote)
            HorizontalDivider()
            SummaryLine(stringResource(R.string.balance), s.closingBalance, bold = true)
        }
    }
}

@Composable
private fun SummaryLine(label: String, amount: Double, bold: Boolean = false) {
    val weight = if (bold) FontWeight.Bold else FontWeight.Normal
    Row {
        Text(label, Modifier.weight(1f), fontWeight = weight)
        Text(DateUtils.formatCurrency(amount), fontWeight = weight)
    }
}

@Composable
internal fun ErrorBanner(message: String) {
    Card(colors = CardDefaults.cardColors(containerColor = danger.copy(alpha = 0.12f)), modifier = Modifier.fillMaxWidth()) {
        Text(message, Modifier.padding(12.dp), color = danger)
    }
}

@Composable
internal fun TransactionHistoryTitle() {
    Text(stringResource(R.string.transaction_history), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun EmptyLedgerMessage() {
    Text(stringResource(R.string.no_transactions), Modifier.fillMaxWidth().padding(24.dp), color = Gray500)
}

/** One entry: date, kind and reference, debit or credit, and the running balance. */
@Composable
internal fun LedgerEntryRow(entry: LedgerEntryUi, viewModel: CustomerLedgerViewModel) {
    val opensBill = entry.type == "invoice" && entry.referenceId != null
    Card(Modifier.fillMaxWidth().then(if (opensBill) Modifier.clickable { viewModel.onEntryClick(entry) } else Modifier)) {
        Row(Modifier.padding(12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(
                    listOf(entry.type.replaceFirstChar { it.uppercaseChar() }, entry.referenceNumber).filter { it.isNotBlank() }.joinToString(" "),
                    fontWeight = FontWeight.SemiBold,
                )
                if (entry.description.isNotBlank()) Text(entry.description, style = MaterialTheme.typography.bodySmall)
                Text(DateUtils.formatDateTime(entry.date), style = MaterialTheme.typography.bodySmall, color = Gray500)
            }
            Column(horizontalAlignment = androidx.compose.ui.Alignment.End) {
                if (entry.debit != 0.0) Text(DateUtils.formatCurrency(entry.debit), color = danger)
                if (entry.credit != 0.0) Text(DateUtils.formatCurrency(entry.credit), color = success)
                Text(DateUtils.formatCurrency(entry.balance), style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
            }
        }
    }
}
