package com.lanvitra.app.ui.ocr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Top bar actions: a reset button, shown once a scan result exists. */
private class OcrScanTopBarActions(
    private val viewModel: OcrScanViewModel,
    private val state: State<OcrUiState>,
) {
    @Composable
    fun invoke(rowScope: RowScope) {
        // Reading state.value during composition subscribes this call, so the button appears or
        // disappears whenever hasResult changes; with no result nothing is emitted.
        if (!state.value.hasResult) return

        // Reset goes through the view model, which owns the scan state.
        IconButton(onClick = { viewModel.reset() }) {
            Icon(Icons.Default.Refresh, contentDescription = "Reset")
        }
    }
}
