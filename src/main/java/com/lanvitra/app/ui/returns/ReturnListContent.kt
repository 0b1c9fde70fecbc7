/*
 * Renders the returns screen body from a ReturnListUiState, picking a loading skeleton, an empty
 * placeholder or a paged list. One LazyListState drives both the LazyColumn and the end-of-list
 * check, so scrolling that column to its end calls viewModel.loadMore.
 */
package com.lanvitra.app.ui.returns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay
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
import com.lanvitra.app.ui.components.rememberEndOfList

@Composable
internal fun BoxScope.ReturnListContent(
    viewModel: ReturnListViewModel,
    state: State<ReturnListUiState>
) {
    val listState = rememberLazyListState()
    // Keying the effect on this flag restarts it only when the flag changes, so loadMore runs once
    // each time the end is reached, not on every recomposition.
    val endReached = listState.rememberEndOfList()

    // Request the next page once the list is scrolled to its end
    LaunchedEffect(endReached) {
        if (endReached) {
            viewModel.loadMore()
        }
    }

    when {
        // The skeleton shows only while loaded is false; later loads keep the existing list on
        // screen.
        state.value.isLoading && !state.value.loaded -> ListSkeleton(
            modifier = Modifier.fillMaxSize(),
            itemCount = 5,
            contentPadding = PaddingValues(16.dp)
        )
        // An error with no returns skips this branch, so the list below shows the error message
        // instead of the empty state.
        state.value.returns.isEmpty() && state.value.error == null -> Box(
            Modifier.fillMaxSize(),
            Alignment.Center
        ) {
            EmptyState(Icons.Default.Replay, stringResource(R.string.no_returns), "Processed returns will show up here")
        }
        else -> LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            state.value.error?.let { msg -> item { ReturnListErrorMessage(msg) } }
            // Keying rows by id keeps each row's identity stable as new pages append.
            items(state.value.returns, key = { it.id }) { entry -> ReturnEntryRow(entry) }
            item { ReturnListFooter(state) }
        }
    }
}
