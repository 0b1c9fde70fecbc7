/*
 * Picks what fills a pull-to-refresh box from the current CustomerLedgerUiState, read through a
 * State holder so each recomposition sees fresh values. The view model is used only to hand on to
 * each entry row. Content must be called inside a BoxScope.
 */
package com.lanvitra.app.ui.customerledger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvitra.app.ui.theme.Gray500

// Content of the customer ledger's pull-to-refresh box: a spinner on first load,
// the error alone when nothing could be loaded, otherwise the ledger list.
internal class CustomerLedgerPullContent(
    private val state: State<CustomerLedgerUiState>,
    private val viewModel: CustomerLedgerViewModel,
) {
    @Composable
    fun BoxScope.Content() {
        when {
            // The spinner appears only while nothing is on hand, so a reload after a customer or
            // any entry has loaded keeps the list visible.
            state.value.isLoading && state.value.entries.isEmpty() && state.value.customer == null ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // If loading has ended with no customer, no entries and no error, neither branch
            // matches, and the list below shows its header and empty message.
            state.value.customer == null && state.value.entries.isEmpty() && state.value.error != null ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The error is read again through state.value, which cannot be smart-cast, so
                    // the elvis is needed to get a non-null String.
                    Text(state.value.error ?: "", color = Gray500)
                }
            else -> {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item { LedgerHeader(state) }
                    item { LedgerSummary(state) }

                    // The banner appears when an error comes alongside data that is still shown,
                    // such as a failed refresh after the customer loaded.
                    state.value.error?.let { msg ->
                        item { ErrorBanner(msg) }
                    }

                    item { TransactionHistoryTitle() }

                    // With no entries, a message replaces the rows so the history section is never
                    // blank.
                    if (state.value.entries.isEmpty()) {
                        item { EmptyLedgerMessage() }
                    } else {
                        // Keyed by position: a refund paid in money gives two rows of one return in the same second.
                        items(state.value.entries) { entry ->
                            LedgerEntryRow(entry, viewModel)
                        }
                    }
                }
            }
        }
    }
}
