/*
 * Draws a bill editor from the view model's collected UI state and sends user actions back to that
 * view model as method calls, so every visible change arrives through a new state emission.
 * Loading starts from the invoice id, and navigation away happens once the state reports a
 * successful save. Two dialogs sit over the scaffold. The add-item search dialog is driven by view
 * model state. The price dialog is driven by a line held locally until the user applies or cancels
 * it.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.ui.components.GradientButton

/**
 * Edit / Finalise Bill screen. Loads an existing invoice, lets its lines be
 * edited, and saves it either as a draft or finalised. A line sold at a price
 * other than its catalogue price goes through a confirmation dialog that
 * asks for a reason.
 */
// ── Screen ───────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditBillScreen(
    invoiceId: Long,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: EditBillViewModel = hiltViewModel(),
) {
    // Collected in a lifecycle-aware way, so each emission from uiState recomposes the screen
    // while it is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on invoiceId, so the load runs once on entry and again only if a different id is
    // passed, not on every recomposition.
    LaunchedEffect(invoiceId) { viewModel.load(invoiceId) }
    // Re-runs whenever savedSuccessfully changes and calls onSaved only on the true value; if the
    // state is already true on entry, onSaved fires straight away.
    LaunchedEffect(state.savedSuccessfully) {
        if (state.savedSuccessfully) onSaved()
    }

    // Holds a copy of the line carrying the proposed price, not the line in state; null means the
    // price dialog is hidden. Plain remember, so the pending edit is lost on configuration change.
    var overrideTarget by remember { mutableStateOf<EditBillLine?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Edit bill · ${state.lines.size} items") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
        ) {
            // The error text sits above both the spinner and the loaded content, so it shows in
            // either case.
            state.error?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(4.dp))
            }

            when {
                // While loading, only the spinner is drawn, so the save, finalise and cancel
                // buttons are not reachable until loading ends.
                state.isLoading -> Box(
                    Modifier.fillMaxWidth().padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                else -> {
                    // weight(1f) gives the list whatever height is left, which keeps the totals
                    // card and buttons pinned below it.
                    LazyColumn(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The button is the first list item, so it scrolls away with the lines.
                        item {
                            TextButton(onClick = { viewModel.toggleProductSearch() }) {
                                Text("Add item")
                            }
                        }
                        // LazyColumn requires unique keys, so state.lines must hold at most one
                        // line per product id. A typed price is not sent to the view model here:
                        // storing the copy in overrideTarget opens the dialog, and setLinePrice is
                        // only called on Apply.
                        items(state.lines, key = { it.product.id }) { line ->
                            LineCard(
                                line = line,
                                // A price change is confirmed through the dialog below.
                                onPrice = { value -> overrideTarget = line.copy(unitPrice = value) },
                                onRemove = { viewModel.removeProduct(line.product.id) },
                                onQuantity = { q -> viewModel.setQuantity(line.product.id, q) },
                                onDiscount = { p -> viewModel.setLineDiscount(line.product.id, p) },
                            )
                        }
                    }

                    // TotalPanel gets the whole state and the view model rather than precomputed
                    // totals.
                    Card(shape = RoundedCornerShape(14.dp)) {
                        TotalPanel(state, viewModel)
                    }
                    Spacer(Modifier.height(10.dp))
                    Row {
                        // Both save buttons are disabled while isSaving is true, so a second tap
                        // cannot start another save during one in progress.
                        GradientButton(
                            "Save draft",
                            onClick = { viewModel.save(finalize = false) },
                            modifier = Modifier.weight(1f),
                            enabled = !state.isSaving,
                        )
                        Spacer(Modifier.width(8.dp))
                        // Same call as the draft button, differing only in finalize = true.
                        GradientButton(
                            "Finalise",
                            onClick = { viewModel.save(finalize = true) },
                            modifier = Modifier.weight(1f),
                            enabled = !state.isSaving,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // Calls cancelBill at once with a fixed reason text, with no confirmation
                    // step, and stays enabled during a save.
                    TextButton(
                        onClick = { viewModel.cancelBill("Cancelled from the app") },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Cancel this bill", color = MaterialTheme.colorScheme.error) }
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }

    // ── Add-item search dialog ───────────────────────────────────────
    if (state.showProductSearch) {
        // The same toggleProductSearch call opens the dialog, closes it from the Close button, and
        // handles outside dismissal.
        AlertDialog(
            onDismissRequest = { viewModel.toggleProductSearch() },
            confirmButton = {
                TextButton(onClick = { viewModel.toggleProductSearch() }) {
                    Text("Close")
                }
            },
            title = { Text("Add item") },
            text = {
                Column {
                    // The field shows state.searchQuery, so typed text appears only after search()
                    // updates the state.
                    OutlinedTextField(
                        value = state.searchQuery,
                        onValueChange = { viewModel.search(it) },
                        label = { Text("Search") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The fixed height gives the nested lazy list a bounded size inside the
                    // dialog's column.
                    LazyColumn(Modifier.height(240.dp)) {
                        // Tapping a row calls addProduct without closing the dialog, so several
                        // products can be added in one visit.
                        items(state.searchResults, key = { it.id }) { product ->
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.addProduct(product) }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column(Modifier.weight(1f)) {
                                    Text(product.name)
                                    // Formats to two decimals, e.g. a sellingPrice of 49.5 shows
                                    // as ₹49.50.
                                    Text(
                                        "₹${"%.2f".format(product.sellingPrice)}",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                                // Null content description because the whole row is the tap target
                                // and the product name already labels it.
                                Icon(Icons.Default.Add, null)
                            }
                        }
                    }
                }
            },
        )
    }

    // ── Sold-at-a-different-price dialog ─────────────────────────────
    overrideTarget?.let { target ->
        val needsReason = target.unitPrice != target.cataloguePrice
        // Keyed on target, so each new proposed price resets the field to that line's existing
        // priceOverrideReason. Apply is enabled when the price matches the catalogue price or the
        // reason is non-blank. For example, with a catalogue price of 100 and a unit price of 90,
        // Apply stays disabled until a reason is typed.
        var reason by remember(target) { mutableStateOf(target.priceOverrideReason) }
        // Apply passes id, price and reason to setLinePrice and then clears overrideTarget. Cancel
        // and outside dismissal only clear it, so the view model never sees the rejected price.
        AlertDialog(
            onDismissRequest = { overrideTarget = null },
            confirmButton = {
                TextButton(
                    enabled = !needsReason || reason.isNotBlank(),
                    onClick = {
                        viewModel.setLinePrice(target.product.id, target.unitPrice, reason)
                        overrideTarget = null
                    },
                ) { Text("Apply") }
            },
            dismissButton = {
                TextButton(onClick = { overrideTarget = null }) { Text("Cancel") }
            },
            title = { Text("Sold at a different price") },
            text = {
                Column {
                    // Shows old and new price side by side, e.g. ₹100.00 → ₹90.00.
                    Text("₹${"%.2f".format(target.cataloguePrice)} → ₹${"%.2f".format(target.unitPrice)}")
                    // The reason field appears only when the prices differ. A price set back to
                    // the catalogue value is applied with whatever reason the line already held.
                    if (needsReason) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "A reason is required for the audit trail.",
                            style = MaterialTheme.typography.bodySmall,
                        )
                        OutlinedTextField(
                            value = reason,
                            onValueChange = { reason = it },
                            label = { Text("Reason") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            },
        )
    }
}
