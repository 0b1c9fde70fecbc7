/*
 * Lists bills with a search box, two rows of filter chips and a pull-to-refresh list. Each control
 * forwards its choice to InvoiceViewModel and reads back the stored value. Search text, selected
 * filters and the refresh indicator therefore all come from the view model's UI state. The list
 * body is built by InvoiceListPullToRefreshContent, which gets the whole state, the open callback
 * and the view model.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.data.local.entity.InvoiceEntity

/**
 * Each pair is the key sent to the view model and the chip label. FilterRow marks a chip as
 * selected when its key equals the stored filter.
 */
private val BILL_FILTERS = listOf("all" to "All", "draft" to "Draft", "paid" to "Paid", "unpaid" to "Unpaid", "cancelled" to "Cancelled")
/**
 * Date filter keys work the same way: the label is shown and the key is what gets stored.
 */
private val DATE_FILTERS = listOf("all" to "Any date", "today" to "Today", "month" to "This month", "d30" to "Last 30 days")

/** Bills with search, bill and date filters; pulling down sends unsynced bills, then reloads. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoiceListScreen(
    onBack: () -> Unit,
    onOpenInvoice: (Long) -> Unit,
    viewModel: InvoiceViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.invoices)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The field shows the query stored by the view model, so each keystroke goes through
            // setSearch and comes back as state.
            OutlinedTextField(
                value = state.value.searchQuery,
                onValueChange = { viewModel.setSearch(it) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Search bill number, customer or phone") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
            )
            // Both filter rows share FilterRow and differ only in their option list and setter.
            FilterRow(BILL_FILTERS, state.value.billFilter) { viewModel.setBillFilter(it) }
            FilterRow(DATE_FILTERS, state.value.dateFilter) { viewModel.setDateFilter(it) }
            // isRefreshing drives the indicator, so it stays on screen until the view model clears
            // the flag.
            PullToRefreshBox(
                isRefreshing = state.value.isRefreshing,
                onRefresh = { viewModel.refresh() },
                modifier = Modifier.fillMaxSize(),
            ) { InvoiceListPullToRefreshContent(state, onOpenInvoice, viewModel) }
        }
    }
}

@Composable
private fun FilterRow(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    // Horizontal scrolling keeps every chip reachable when the chips overflow the width. Tapping
    // the already selected chip sends its key again.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        options.forEach { (key, label) -> FilterChip(selected == key, { onSelect(key) }, { Text(label) }) }
    }
}

/** One bill in the list. */
@Composable
fun InvoiceListItem(invoice: InvoiceEntity, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        // InvoiceCardContent(invoice) returns an invokable value. with makes it the receiver, and
        // invoke runs it inside the clickable Card.
        with(InvoiceCardContent(invoice)) { invoke() }
    }
}
