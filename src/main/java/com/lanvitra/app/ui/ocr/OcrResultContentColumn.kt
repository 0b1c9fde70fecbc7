package com.lanvitra.app.ui.ocr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvitra.app.R

/**
 * Renders the editable bill fields of an OCR result; each edit goes straight to the view model,
 * and the shown text always comes from the state passed in.
 */
private class OcrResultContentColumn(
    private val state: OcrUiState,
    private val model: OcrScanViewModel,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            Modifier.padding(12.dp),
        ) {
            Text("Bill Details", fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // The first argument of updateField is a string key, so each key here must match what
            // the view model expects; "seller", "tax" and "grand" differ from their state property
            // names.
            OcrField("Bill No.", state.number) { model.updateField("number", it) }
            OcrField("Date (dd/mm/yyyy)", state.date) { model.updateField("date", it) }
            OcrField("GSTIN", state.gstin) { model.updateField("gstin", it) }
            OcrField("Seller", state.sellerName) { model.updateField("seller", it) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Equal weights split the row evenly, so subtotal and tax each get half the width.
                Box(Modifier.weight(1f)) {
                    OcrField(stringResource(R.string.subtotal), state.subtotal) { model.updateField("subtotal", it) }
                }
                Box(Modifier.weight(1f)) {
                    OcrField("Tax", state.taxTotal) { model.updateField("tax", it) }
                }
            }
            OcrField(stringResource(R.string.grand_total), state.grandTotal) { model.updateField("grand", it) }
        }
    }
}
