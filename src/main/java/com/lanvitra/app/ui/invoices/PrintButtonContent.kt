/*
 * Fills a print button's row with a spinner or a print icon, a fixed 8dp gap, and a bold label.
 * All three depend on the isPrinting flag of the shared invoice-detail state, so the button's
 * content switches whenever that flag changes.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanvitra.app.R

internal class PrintButtonContent(
    val state: State<InvoiceDetailUiState>,
) {
  @Composable
  operator fun invoke(
    buttonScope: RowScope,
  ) {
    if (state.value.isPrinting) {
      CircularProgressIndicator(
        modifier = Modifier.size(size = 20.dp),
        color = Color.White,
        strokeWidth = 2.dp,
      )
    } else {
      // The icon has a null description, so the adjacent text label is what describes the button.
      Icon(imageVector = Icons.Default.Print, contentDescription = null)
    }
    Spacer(modifier = Modifier.width(width = 8.dp))
    // This reads the same flag as the icon branch above, so within one composition the icon and
    // the label always agree.
    val isPrinting = state.value.isPrinting
    // The busy label is a literal string, while the idle label comes from a string resource.
    Text(text = if (isPrinting) "Printing..." else stringResource(id = R.string.print_receipt),
        fontWeight = FontWeight.Bold)
  }
}
