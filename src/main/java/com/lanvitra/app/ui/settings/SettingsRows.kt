/*
 * Draws the printer section of a settings screen as a column of tappable rows, with each label
 * read from state.value. Because state.value is read inside a composable, the rows update whenever
 * the view model publishes new state. The printer-scan and test-print rows need Bluetooth, so they
 * pass their action as a lambda to bluetoothGate, which decides whether and when to run it. The
 * width, PDF style and text-mode rows only set a caller-owned MutableState flag to true, leaving
 * the dialog to whoever reads that flag.
 */
package com.lanvitra.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.IconTile
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.goldContainer
import com.lanvitra.app.ui.theme.goldDark
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.skyContainer
import com.lanvitra.app.ui.theme.success

/**
 * The caller creates the dialog flags and passes them in, so the code that renders a dialog can
 * also reset its flag to false.
 */
internal class SettingsRows(
    private val state: State<SettingsUiState>,
    private val viewModel: SettingsViewModel,
    private val bluetoothGate: (() -> Unit) -> Unit,
    private val showPrinterDialog: MutableState<Boolean>,
    private val showWidthDialog: MutableState<Boolean>,
    private val showPdfDialog: MutableState<Boolean>,
    private val showTextModeDialog: MutableState<Boolean>,
) {
    /**
     * Call this from composable content; it emits dividers and rows straight into the caller's
     * layout, without a wrapping container of its own.
     */
    @Composable
    fun Content() {
        // Printer connection — tap to rescan and pick a Bluetooth printer.
        Row(
            Modifier.fillMaxWidth().clickable {
                // The rescan and the dialog flag sit in one lambda, so neither happens unless the
                // gate runs it; the rescan is requested before the dialog is flagged open.
                bluetoothGate {
                    viewModel.rescanPrinters()
                    showPrinterDialog.value = true
                }
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconTile(
                icon = Icons.Default.Bluetooth,
                size = 34.dp, cornerRadius = 10.dp,
                containerColor = skyContainer, tint = primary
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the leftover width, which keeps the chevron at the
            // right edge.
            Column(Modifier.weight(1f)) {
                // Only a zero-length printerName shows the placeholder; a name made of spaces is
                // not empty to ifEmpty and is shown as is.
                Text(
                    state.value.printerName.ifEmpty { "No printer connected" },
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    "Tap to scan & pair a Bluetooth printer",
                    color = gray600, style = MaterialTheme.typography.bodySmall
                )
            }
            Icon(
                Icons.Default.ChevronRight, null,
                modifier = Modifier.size(18.dp),
                tint = gray600
            )
        }

        HorizontalDivider(Modifier.padding(vertical = 12.dp))

        // Thermal paper width selector — a width of 32 or less is shown as 58 mm, anything wider as 80 mm.
        val widthLabel = stringResource(R.string.paper_width)
        // For example, a width of 32 shows the 58 mm label and 48 shows the 80 mm label; zero or a
        // negative value also counts as 58 mm.
        val widthValue =
            if (state.value.printerWidth <= 32) stringResource(R.string.paper_width_58)
            else stringResource(R.string.paper_width_80)
        // Tapping only raises the flag; the current width is not passed along, and a dialog has to
        // read it from state itself.
        SettingsOptionRow(Icons.Default.Crop, widthLabel, widthValue) {
            showWidthDialog.value = true
        }

        HorizontalDivider(Modifier.padding(vertical = 12.dp))
        // PDF builder style — "mini", "pos" or the default layout.
        val pdfLabel = stringResource(R.string.pdf_style)
        // Matching is exact and case-sensitive, so "Mini", an empty string or any unknown value
        // all show the default label.
        val pdfValue = when (state.value.pdfStyle) {
            "mini" -> stringResource(R.string.pdf_style_thermal_58)
            "pos" -> stringResource(R.string.pdf_style_thermal_80)
            else -> stringResource(R.string.pdf_style_default)
        }
        SettingsOptionRow(Icons.Default.PictureAsPdf, pdfLabel, pdfValue) {
            showPdfDialog.value = true
        }

        HorizontalDivider(Modifier.padding(vertical = 12.dp))
        // Thermal-printer text language — "utf8" or the safe mode.
        val langLabel = stringResource(R.string.printer_language)
        // Only the exact string "utf8" selects the UTF-8 label; "UTF8", an empty string or any
        // other value falls to the safe-mode label.
        val langValue =
            if (state.value.printerTextMode == "utf8") stringResource(R.string.printer_language_utf8)
            else stringResource(R.string.printer_language_safe)
        SettingsOptionRow(Icons.Default.Language, langLabel, langValue) {
            showTextModeDialog.value = true
        }

        HorizontalDivider(Modifier.padding(vertical = 12.dp))
        // Test print — shows the last result message, or a hint when there is none.
        Row(
            Modifier.fillMaxWidth().clickable {
                // Test print goes through the same gate, and its outcome shows up here only once
                // the view model sets testPrintMessage.
                bluetoothGate { viewModel.testPrint() }
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconTile(
                icon = Icons.Default.Print,
                size = 34.dp, cornerRadius = 10.dp,
                containerColor = goldContainer, tint = goldDark
            )
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.test_print), style = MaterialTheme.typography.bodyLarge)
                // Reading into a local lets the null check smart-cast, and both branches then use
                // the same snapshot of the message.
                val message = state.value.testPrintMessage
                // Colour comes from the prefix alone: any message starting with "Test" is shown in
                // the success colour and every other message in the danger colour, while null
                // shows the gray hint instead.
                if (message != null) Text(
                    message, color = if (message.startsWith("Test")) success else danger,
                    style = MaterialTheme.typography.bodySmall
                )
                else Text(
                    "Check width, ₹ encoding, barcode & QR",
                    color = gray600, style = MaterialTheme.typography.bodySmall
                )
            }
            Icon(
                Icons.Default.ChevronRight, null,
                modifier = Modifier.size(18.dp),
                tint = gray600
            )
        }
    }
}
