/*
 * Shows the sync part of the settings screen from a SettingsUiState and sends taps to
 * SettingsViewModel. SyncSection reads the failure count and hands view-model calls down as
 * lambdas, so the two private rows hold no state and only report clicks. Both rows share one
 * layout: an icon tile, a weighted text column and a trailing control.
 */
package com.lanvitra.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.SyncProblem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvitra.app.R
import com.lanvitra.app.ui.components.IconTile
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600

// Sync section of the settings screen: the failure row appears only while
// some changes were rejected by the server, the sync row is always shown.
@Composable
internal fun SyncSection(viewModel: SettingsViewModel, state: State<SettingsUiState>) {
    // Reading state.value here subscribes this composable, so a change in syncFailedCount
    // recomposes it; a count of zero or below hides the failure row.
    if (state.value.syncFailedCount > 0) {
        SyncFailureRow(
            count = state.value.syncFailedCount,
            onRetry = { viewModel.retryFailedSync() },
            onDismiss = { viewModel.discardFailedSync() }
        )
    }
    // Emitted after the failure row, so any failure notice sits above the sync action.
    SyncRow(onClick = { viewModel.forceSync() })
}

// Shown when the server rejected queued changes; tap to retry them or discard them.
@Composable
private fun SyncFailureRow(count: Int, onRetry: () -> Unit, onDismiss: () -> Unit) {
    // The clickable covers the whole row, so a tap anywhere except the Discard button calls
    // onRetry.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onRetry), verticalAlignment = Alignment.CenterVertically) {
        IconTile(Icons.Default.SyncProblem, size = 34.dp, cornerRadius = 10.dp, tint = danger, containerColor = danger.copy(alpha = 0.12f))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text the width left over, keeping the Discard button at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text("$count changes need attention", style = MaterialTheme.typography.bodyLarge)
            Text("Server rejected these. Tap to retry.", style = MaterialTheme.typography.bodySmall, color = gray600)
        }
        TextButton(onClick = onDismiss) { Text("Discard") }
    }
    // This gap is emitted only with the failure row, so no empty space remains once it is hidden.
    Spacer(Modifier.height(12.dp))
}

/**
 * Tapping anywhere in this row runs onClick; the chevron has no content description and is
 * decorative.
 */
@Composable
private fun SyncRow(onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        IconTile(Icons.Default.Sync, size = 34.dp, cornerRadius = 10.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.tap_to_sync), style = MaterialTheme.typography.bodyLarge)
            Text("Bills, products & customers stay backed up", style = MaterialTheme.typography.bodySmall, color = gray600)
        }
        Icon(Icons.Default.ChevronRight, null, tint = gray600, modifier = Modifier.size(18.dp))
    }
}
