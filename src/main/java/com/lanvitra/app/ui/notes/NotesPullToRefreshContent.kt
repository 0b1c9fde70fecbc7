package com.lanvitra.app.ui.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton

/**
 * Reads state through the delegate on each recomposition, so mode and list changes show without
 * recreating this object.
 */
internal class NotesPullToRefreshContent(
    private val stateDelegate: State<NotesUiState>,
) : @Composable BoxScope.() -> Unit {

    @Composable
    override operator fun invoke(boxScope: BoxScope) {
        // The current mode decides whether credit or debit notes are listed.
        val notes = if (stateDelegate.value.mode == "credit") stateDelegate.value.creditNotes else stateDelegate.value.debitNotes

        when {
            // The skeleton shows only on the first load; once loaded is true, a refresh keeps the
            // existing list visible under the pull indicator.
            stateDelegate.value.isLoading && !stateDelegate.value.loaded ->
                ListSkeleton(Modifier.fillMaxSize(), 5, PaddingValues(16.dp))

            // An empty list with an error falls through to the list branch so the error banner
            // still renders.
            notes.isEmpty() && stateDelegate.value.error == null ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    EmptyState(
                        Icons.Default.Receipt,
                        "No notes yet",
                        "Tap + to record a ${if (stateDelegate.value.mode == "credit") "credit" else "debit"} note",
                    )
                }

            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The error banner sits above any notes, so stale results stay visible after a
                // failed refresh.
                stateDelegate.value.error?.let { item { NotesErrorBanner(it) } }
                // Keys combine mode and id so a credit note and a debit note sharing an id never
                // collide, and switching mode gives every row a fresh key instead of reusing row
                // state.
                items(notes.size, key = { stateDelegate.value.mode + "-" + notes[it].id }) { index ->
                    NotesListItem(notes, index)
                }
            }
        }
    }
}
