/*
 * Renders the invoice list body inside a Box scope, choosing between a loading skeleton, two kinds
 * of empty state or a paged lazy list from the current InvoiceListUiState. The state is read
 * through its State holder, so each check sees the latest value. Clearing filters and fetching
 * further pages both go back through the view model. When more pages exist, a trailing row
 * requests the next page as soon as it is composed and also offers a manual button.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton

@Composable
fun BoxScope.InvoiceListPullToRefreshContent(
    state: State<InvoiceListUiState>,
    onInvoiceClick: (Long) -> Unit,
    viewModel: InvoiceViewModel
) {
    // Branch order matters: loading is checked first, so an empty list that is still loading shows
    // the skeleton rather than an empty message.
    when {
        state.value.isLoading -> ListSkeleton(Modifier.fillMaxSize(), 7)
        // With filters active, an empty list means nothing matched, so a clear-filters action is
        // offered; otherwise the list is simply unused so far.
        state.value.invoices.isEmpty() -> if (state.value.hasActiveFilters) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    EmptyState(
                        Icons.Default.Search,
                        "No bills match",
                        "Try a different search, status or date filter"
                    )
                    OutlinedButton(onClick = { viewModel.clearFilters() }) {
                        Text("Clear filters")
                    }
                }
            }
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyState(
                    Icons.Default.Receipt,
                    stringResource(R.string.no_invoices),
                    "Bills you create will appear here, synced to the cloud automatically"
                )
            }
        }
        else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying rows by invoice id keeps each row's identity stable when later pages are
            // appended.
            items(state.value.invoices, key = { it.id }) { invoice ->
                InvoiceListItem(invoice) { onInvoiceClick(invoice.id) }
            }
            if (state.value.hasMore) {
                item {
                    // Requests the next page once this trailing row is composed.
                    LaunchedEffect(state.value.invoices.size) {
                        // The effect is keyed on list size, so it reruns only when a page arrives,
                        // for example 20 to 40 rows, not on every recomposition.
                        if (!state.value.isLoading) viewModel.loadMore()
                    }
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        // This button calls loadMore directly, without the isLoading check used
                        // above.
                        Button(onClick = { viewModel.loadMore() }) { Text(stringResource(R.string.load_more)) }
                    }
                }
            }
        }
    }
}
