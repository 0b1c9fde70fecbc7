/*
 * Shows a status pill for the printer setting, chosen only by whether the printer name in the
 * settings state is empty.
 */
package com.lanvitra.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.Gray100
import com.lanvitra.app.ui.theme.Gray600
import com.lanvitra.app.ui.theme.Success

@Composable
internal fun PrinterStatusPill(state: State<SettingsUiState>) {
    StatusPill(
        text = if (state.value.printerName.isNotEmpty()) "Ready" else stringResource(R.string.printer_not_configured),
        containerColor = if (state.value.printerName.isNotEmpty()) Success.copy(alpha = 0.14f) else Gray100,
        contentColor = if (state.value.printerName.isNotEmpty()) Success else Gray600,
    )
}
