/*
 * Sums up sync progress as a status pill, choosing its text and colours from the failed and
 * pending counts in the settings state.
 */
package com.lanvitra.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.Danger
import com.lanvitra.app.ui.theme.GoldContainer
import com.lanvitra.app.ui.theme.GoldDark
import com.lanvitra.app.ui.theme.Success

@Composable
internal fun SyncStatusPill(state: State<SettingsUiState>) {
    StatusPill(
        text = when {
            state.value.syncFailedCount > 0 -> "${state.value.syncFailedCount} need attention"
            state.value.syncPendingCount == 0 -> "All synced"
            else -> "${state.value.syncPendingCount} pending"
        },
        containerColor = when {
            // Each colour branch keeps the same order as the text branches, so the colours always
            // match the message shown.
            state.value.syncFailedCount > 0 -> Danger.copy(alpha = 0.14f)
            state.value.syncPendingCount == 0 -> Success.copy(alpha = 0.14f)
            else -> GoldContainer
        },
        contentColor = when {
            state.value.syncFailedCount > 0 -> Danger
            state.value.syncPendingCount == 0 -> Success
            else -> GoldDark
        },
    )
}
