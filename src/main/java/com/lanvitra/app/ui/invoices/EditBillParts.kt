/*
 * Renders the editing pieces of a bill: a numeric text field, a card for each bill line and a
 * totals panel. Every edit leaves through a callback or a view-model call, and the composables
 * keep only draft text of their own. The numbers on screen therefore come back from the caller's
 * state after each change. LineCard reports quantity and discount edits as soon as they parse, but
 * holds the price as a draft until its apply icon is tapped. TotalPanel works out the items total,
 * the discount and the pre-GST total from the state on each recomposition instead of storing them.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lanvitra.app.util.DateUtils

/** A number field that keeps the typed text and reports each value that parses. */
@Composable
private fun NumberField(label: String, value: Double, modifier: Modifier, onValue: (Double) -> Unit) {
    // The draft text is keyed on value, so when the caller's state changes, the field is rebuilt
    // from it. stripTrailingZeros plus toPlainString turns 3.0 into "3", 2.50 into "2.5", and
    // 100.0 into "100" rather than "1E+2".
    var text by remember(value) { mutableStateOf(value.toBigDecimal().stripTrailingZeros().toPlainString()) }
    // Input keeps only digits and dots, capped at 10 characters, so a minus sign cannot be typed.
    // onValue fires only when the whole text parses, so "", "." or "1.2.3" stay on screen without
    // being reported.
    OutlinedTextField(
        value = text,
        onValueChange = { t -> text = t.filter { it.isDigit() || it == '.' }.take(10); text.toDoubleOrNull()?.let(onValue) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = modifier,
    )
}

/** One bill line: quantity stepper, price (confirmed through the screen's dialog), discount %. */
@Composable
fun LineCard(
    line: EditBillLine,
    onPrice: (Double) -> Unit,
    onRemove: () -> Unit,
    onQuantity: (Double) -> Unit,
    onDiscount: (Double) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(line.product.name, fontWeight = FontWeight.SemiBold)
                    // The catalogue price is shown only for overridden lines. A non-blank reason
                    // such as "bulk order" is added after " · ", and a blank reason adds nothing.
                    if (line.isPriceOverridden) Text(
                        "Catalogue ${DateUtils.formatCurrency(line.cataloguePrice)}" +
                            line.priceOverrideReason.takeIf { it.isNotBlank() }?.let { " · $it" }.orEmpty(),
                        style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The line total is read from the line itself; this card does no arithmetic on it.
                Text(DateUtils.formatCurrency(line.lineTotal), fontWeight = FontWeight.Bold)
                IconButton(onClick = onRemove) { Icon(Icons.Default.Delete, "Remove ${line.product.name}") }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Stepping below 1 hands 0 to the view model, which removes the line.
                IconButton(onClick = { onQuantity(line.quantity - 1) }) { Icon(Icons.Default.Remove, "Less") }
                // Typed quantities go straight to onQuantity, the same path the stepper buttons
                // use.
                NumberField("Qty", line.quantity, Modifier.weight(1f), onQuantity)
                IconButton(onClick = { onQuantity(line.quantity + 1) }) { Icon(Icons.Default.Add, "More") }
                // Unlike the other fields, the price draft is not reported as it is typed. It is
                // keyed on unitPrice, so it resets once a new price is applied or the line's price
                // changes.
                var price by remember(line.unitPrice) { mutableStateOf(line.unitPrice.toBigDecimal().stripTrailingZeros().toPlainString()) }
                OutlinedTextField(
                    value = price,
                    onValueChange = { t -> price = t.filter { it.isDigit() || it == '.' }.take(10) },
                    label = { Text("Price") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.weight(1.3f),
                    trailingIcon = {
                        val p = price.toDoubleOrNull()
                        if (p != null && p != line.unitPrice) {
                            // The apply icon appears only when the draft parses and differs from
                            // the current unit price, e.g. a draft of "120" against 100.0. Tapping
                            // it is the only place onPrice is called.
                            IconButton(onClick = { onPrice(p) }) { Icon(Icons.Default.Add, "Apply price") }
                        }
                    },
                )
                // The discount percent reports each parsed value in the same way as the quantity
                // field.
                NumberField("Disc %", line.discountPercent, Modifier.weight(1f), onDiscount)
            }
        }
    }
}

/** Items total, the bill discount (fixed or percentage), the GST type, and the total before tax. */
@Composable
fun TotalPanel(state: EditBillUiState, viewModel: EditBillViewModel) {
    // Summed from the lines' own totals on each recomposition, so it follows whatever LineCard
    // shows.
    val itemsTotal = state.lines.sumOf { it.lineTotal }
    // Any type other than "percentage" is treated as a fixed amount. With items totalling 1200 and
    // a discount of 10, "percentage" takes 120 off and leaves 1080 before GST, while a fixed
    // discount takes 10 off and leaves 1190.
    val discount = if (state.invoiceDiscountType == "percentage") itemsTotal * state.invoiceDiscount / 100 else state.invoiceDiscount
    Column(Modifier.padding(12.dp)) {
        Row { Text("Items total", Modifier.weight(1f)); Text(DateUtils.formatCurrency(itemsTotal)) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            NumberField("Bill discount", state.invoiceDiscount, Modifier.weight(1f)) {
                // The current type is passed along, so editing the number keeps the discount mode.
                viewModel.setInvoiceDiscount(it, state.invoiceDiscountType)
            }
            Spacer(Modifier.width(8.dp))
            // Switching mode keeps the same number and reinterprets it, so a fixed 10 becomes 10
            // percent.
            FilterChip(state.invoiceDiscountType == "fixed", { viewModel.setInvoiceDiscount(state.invoiceDiscount, "fixed") }, { Text("₹") })
            Spacer(Modifier.width(4.dp))
            FilterChip(state.invoiceDiscountType == "percentage", { viewModel.setInvoiceDiscount(state.invoiceDiscount, "percentage") }, { Text("%") })
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("GST", Modifier.weight(1f))
            // The GST type is only stored through the view model; the total shown in this panel
            // does not depend on it.
            FilterChip(state.gstType == "intra-state", { viewModel.setGstType("intra-state") }, { Text("CGST + SGST") })
            Spacer(Modifier.width(4.dp))
            FilterChip(state.gstType == "inter-state", { viewModel.setGstType("inter-state") }, { Text("IGST") })
        }
        Row {
            Text("Total before GST", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(DateUtils.formatCurrency(itemsTotal - discount), fontWeight = FontWeight.Bold)
        }
    }
}
