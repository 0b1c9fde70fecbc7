/*
 * Draws an invoice's detail card: a bold column header, one ItemRow per line item taken from the
 * UI state, then a totals block built from the amounts stored on the InvoiceEntity. Invoking the
 * instance from a composable emits the layout. Because it reads state.value during composition,
 * the item rows recompose when the state changes.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvitra.app.R
import com.lanvitra.app.data.local.entity.InvoiceEntity

internal class InvoiceDetailCardContent(
    val invoice: InvoiceEntity,
    val state: State<InvoiceDetailUiState>,
) {
  @Composable
  operator fun invoke(
    cardScope: ColumnScope,
  ) {
    Column(modifier = Modifier.padding(all = 12.dp)) {
      // The header weights split the row 2:0.5:1:1, so Product gets 2/4.5 of the width and Qty
      // gets 0.5/4.5.
      Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(
          text = "Product",
          modifier = Modifier.weight(2f),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.bodySmall,
        )
        Text(
          text = stringResource(id = R.string.qty),
          modifier = Modifier.weight(0.5f),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.bodySmall,
        )
        Text(
          text = stringResource(id = R.string.rate),
          modifier = Modifier.weight(1f),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.bodySmall,
        )
        Text(
          text = stringResource(id = R.string.total),
          modifier = Modifier.weight(1f),
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.End,
          style = MaterialTheme.typography.bodySmall,
        )
      }
      HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
      // Line items come from the observed state, while every total below comes from the invoice
      // entity passed in at construction.
      state.value.items.forEach { item ->
        ItemRow(item)
      }
      HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
      TotalRow(stringResource(id = R.string.subtotal), invoice.subtotal, FontWeight.Normal)
      // Only the exact string "inter-state" shows a single IGST row. Any other value, including
      // null or a different spelling, takes the CGST/SGST branch.
      if (invoice.gstType == "inter-state") {
        TotalRow("IGST", invoice.gstTotal, FontWeight.Normal)
      } else {
        // Intra-state GST is split in half; SGST takes the rounding remainder
        val cgst = Math.round(invoice.gstTotal * 50.0) / 100.0
        TotalRow("CGST", cgst, FontWeight.Normal)
        TotalRow("SGST", invoice.gstTotal - cgst, FontWeight.Normal)
      }
      // A zero or negative discount adds no row. A positive discount is negated so that it shows
      // as a deduction.
      if (invoice.discount > 0.0) {
        TotalRow("Discount", -invoice.discount, FontWeight.Normal)
      }
      // The grand total is the stored value, not a sum of the rows shown above.
      TotalRow(stringResource(id = R.string.grand_total), invoice.grandTotal, FontWeight.Bold)
    }
  }
}
