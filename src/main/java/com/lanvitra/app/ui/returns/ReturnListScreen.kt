package com.lanvitra.app.ui.returns

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.util.DateUtils

/** Sales returns from the server, newest pages loaded as the list is scrolled. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReturnListScreen(
    onNavigateBack: () -> Unit,
    viewModel: ReturnListViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Sales returns") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.value.isLoading && state.value.loaded,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) { ReturnListContent(viewModel, state) }
    }
}

@Composable
internal fun ReturnListErrorMessage(message: String) {
    Text(message, Modifier.fillMaxWidth().padding(8.dp), color = MaterialTheme.colorScheme.error)
}

@Composable
internal fun ReturnEntryRow(entry: ReturnEntryUi) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(entry.returnNumber, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                Text(DateUtils.formatCurrency(entry.totalAmount), fontWeight = FontWeight.Bold)
            }
            Text(
                listOf(entry.originalInvoiceNumber, entry.customerName).filter { it.isNotBlank() }.joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
            )
            entry.createdAtMillis?.let { Text(DateUtils.formatDateTime(it), style = MaterialTheme.typography.bodySmall) }
            entry.items.forEach { item ->
                Text("${item.productName} × ${item.quantity.toBigDecimal().stripTrailingZeros().toPlainString()} — ${DateUtils.formatCurrency(item.total)}",
                    style = MaterialTheme.typography.bodySmall)
            }
            Row {
                if (entry.refundMethod.isNotBlank()) StatusPill("${stringResource(R.string.refund)}: ${entry.refundMethod}")
                if (entry.refundStatus.isNotBlank()) StatusPill(entry.refundStatus, Modifier.padding(start = 6.dp))
            }
        }
    }
}

@Composable
internal fun ReturnListFooter(state: State<ReturnListUiState>) {
    if (state.value.isLoadingMore) {
        Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}
