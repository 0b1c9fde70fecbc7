package com.lanvitra.app.ui.quotations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton
import com.lanvitra.app.ui.components.rememberEndOfList

@Composable
internal fun BoxScope.PullToRefreshContent(
    viewModel: QuotationViewModel,
    state: State<QuotationUiState>
) {
    // The same list state drives both the LazyColumn and the end-of-list check, so paging reacts
    // to this list's scroll.
    val listState = rememberLazyListState()
    val atEnd = listState.rememberEndOfList()
    // Requests the next page whenever the end-of-list flag changes
    LaunchedEffect(atEnd) { loadNextPageIfAtEnd(atEnd, viewModel) }
    when {
        // Skeleton only on the very first load; once loaded is true, later refreshes keep showing
        // the existing list instead of blanking it.
        state.value.isLoading && !state.value.loaded -> ListSkeleton(
            modifier = Modifier.fillMaxSize(),
            itemCount = 5,
            contentPadding = PaddingValues(16.dp),
        )

        // An error with no quotations falls through to the list branch, so the error row is still
        // shown instead of the empty state.
        state.value.quotations.isEmpty() && state.value.error == null -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            EmptyState(
                icon = Icons.Default.Share,
                title = "No quotations yet",
                subtitle = "Tap + to send a price quote to a customer",
            )
        }

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            state.value.error?.let {
                item { ErrorMessage(message = it) }
            }
            // Keying by id keeps item state and scroll position attached to the right quotation
            // when pages are appended or the list reloads.
            items(state.value.quotations, key = { it.id }) { q ->
                QuotationItem(
                    quotation = q,
                    viewModel = viewModel
                )
            }

            // The footer is always the last item, after any error row and all quotations.
            item { ListFooter(state) }
        }
    }
}
