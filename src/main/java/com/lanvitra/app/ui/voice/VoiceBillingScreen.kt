/*
 * Builds the voice billing screen from a VoiceBillingViewModel's UI state, plus a card composable
 * for each item. The screen reads one state object and turns its one-shot fields (error, info,
 * checkout request) into snackbars or a dialog, then asks the view model to clear them. Every user
 * action is sent back to the view model: mic, language, quantity, candidate choice, removal and
 * confirm. VoiceItemCard renders a single ResolvedVoiceItem and reports edits through callbacks
 * that carry no position; the screen binds the list index in. Navigation to POS happens only after
 * confirmToPos reports at least one added product.
 */
package com.lanvitra.app.ui.voice

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.ui.theme.Danger
import com.lanvitra.app.ui.theme.Primary
import com.lanvitra.app.ui.theme.Warning
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.util.isWeightUnit

/**
 * Voice billing: tap the mic and speak items in Hindi or English. Recognised items are
 * listed for confirmation, and "Continue to POS" adds the matched products to the cart.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceBillingScreen(
    onNavigateBack: () -> Unit,
    onGoToPos: () -> Unit,
    viewModel: VoiceBillingViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so updates stop flowing while the screen is below the
    // started state; every read below uses this snapshot.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the same host survives recompositions; the effects below queue their messages
    // on it.
    val snackbar = remember { SnackbarHostState() }
    // Kept in local state rather than the view model: the view model's checkout flag is consumed
    // once, and this flag alone keeps the dialog open after that.
    var showCheckoutDialog by remember { mutableStateOf(false) }

    // Mic permission gate
    val audioPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) viewModel.startListening()
    }

    // Checks RECORD_AUDIO before touching the recogniser. With permission already granted, the mic
    // button acts as a toggle, so a second tap stops listening. Without it, the tap only requests
    // permission, and on grant the launcher callback calls startListening rather than toggling, so
    // the first tap after granting always starts. A denial does nothing.
    fun ensureMicAndListen() {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) viewModel.toggleListening()
        else audioPermission.launch(Manifest.permission.RECORD_AUDIO)
    }

    // Keyed on the message itself. showSnackbar suspends until the snackbar is gone, then
    // clearError resets the field to null, which restarts this effect with nothing to show.
    // Without the clear, an identical later message would leave the key unchanged and show
    // nothing.
    LaunchedEffect(state.error) {
        state.error?.let { snackbar.showSnackbar(it); viewModel.clearError() }
    }
    // Same show-then-clear pattern as for errors, applied to informational messages.
    LaunchedEffect(state.info) {
        state.info?.let { snackbar.showSnackbar(it); viewModel.clearInfo() }
    }
    // Turns the view model's one-shot checkout request into the local dialog flag, then consumes
    // the request so it is handled only once.
    LaunchedEffect(state.checkoutRequested) {
        if (state.checkoutRequested) {
            showCheckoutDialog = true
            viewModel.consumeCheckout()
        }
    }

    // The top-bar reset reloads the catalog before clearing the session. The floating button's
    // colour and icon follow isListening, switching to the Danger colour and MicOff while the
    // recogniser is active.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Voice") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = {
                        viewModel.refreshCatalog(); viewModel.resetSession()
                    }) { Icon(Icons.Default.Refresh, contentDescription = "Reset") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { ensureMicAndListen() },
                shape = CircleShape,
                containerColor = if (state.isListening) Danger else Primary
            ) {
                Icon(
                    if (state.isListening) Icons.Default.MicOff else Icons.Default.Mic,
                    contentDescription = "Listen"
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
        ) {
            // Language toggle + status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip values are locale tags passed straight to setLanguage. Selection is
                // shown by comparing them with state.language, so any other language leaves
                // neither chip selected.
                FilterChip(
                    selected = state.language == "hi-IN",
                    onClick = { viewModel.setLanguage("hi-IN") },
                    label = { Text("हिन्दी") }
                )
                Spacer(Modifier.width(8.dp))
                FilterChip(
                    selected = state.language == "en-IN",
                    onClick = { viewModel.setLanguage("en-IN") },
                    label = { Text("English") }
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = if (state.isListening) "Listening… speak items like \"do kilo cheeni\""
                else "Tap the mic and speak — e.g. \"2 kilo sugar aur 1 litre milk\"",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            // The partial transcript shows live, unfinished recognition and is hidden when blank.
            // The final transcript below is independent of it, so both can be visible at once.
            if (state.partialTranscript.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text("…${state.partialTranscript}", color = Primary,
                    style = MaterialTheme.typography.bodyMedium)
            }
            if (state.transcript.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text("Heard: ${state.transcript}", color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }

            // The help card appears only while there are neither resolved items nor unmatched
            // phrases; the list below still takes the remaining height.
            Spacer(Modifier.height(12.dp))
            // Resolved items
            if (state.items.isEmpty() && state.unmatched.isEmpty()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("How it works", fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(4.dp))
                        Text("1. Tap the mic and say what the customer needs.")
                        Text("2. We match it to your products — confirm or fix the match.")
                        Text("3. Tap \"Continue to POS\" to bill as usual.")
                    }
                }
            }

            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The key combines position and query, so two items with the same spoken query
                // still get distinct keys. Each callback captures the index, so the view model
                // addresses items by list position; after a removal, later items shift down and
                // their keys change.
                itemsIndexed(state.items, key = { i, it -> "$i-${it.query}" }) { index, item ->
                    VoiceItemCard(
                        item = item,
                        onQtyChange = { viewModel.updateQty(index, it) },
                        onRemove = { viewModel.removeItem(index) },
                        onSelectCandidate = { viewModel.selectCandidate(index, it) }
                    )
                }
                // Unmatched phrases are shown as one joined line after all resolved items, e.g.
                // ["ghee", "atta"] becomes "ghee, atta".
                if (state.unmatched.isNotEmpty()) {
                    item {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                        ) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text("Some phrases didn't match: ${state.unmatched.joinToString(", ")}",
                                    color = MaterialTheme.colorScheme.onErrorContainer,
                                    style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(8.dp))
            // An item counts toward checkout only once it has a selected product, so a list of
            // only unresolved items keeps the button disabled. The same predicate gives the count
            // in the label.
            val anySelected = state.items.any { it.selectedProduct != null }
            // confirmToPos returns how many products were added, and navigation happens only for a
            // positive count; when nothing is added the user stays here.
            Button(
                onClick = {
                    val added = viewModel.confirmToPos()
                    if (added > 0) onGoToPos()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = anySelected
            ) {
                Icon(Icons.Default.ShoppingCart, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Continue to POS (${state.items.count { it.selectedProduct != null }})")
            }
        }
    }

    // Opened only through the checkout-request effect. Confirming closes it, then applies the same
    // confirm-then-navigate rule as the main button. The item count in its text is recomputed from
    // current state.
    if (showCheckoutDialog) {
        AlertDialog(
            onDismissRequest = { showCheckoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showCheckoutDialog = false
                    val added = viewModel.confirmToPos()
                    if (added > 0) onGoToPos()
                }) { Text("Continue to POS") }
            },
            dismissButton = {
                TextButton(onClick = { showCheckoutDialog = false }) { Text("Cancel") }
            },
            title = { Text("Open POS?") },
            text = {
                val n = state.items.count { it.selectedProduct != null }
                Text("$n items ready. Add them to the bill and open payment?")
            }
        )
    }
}

/**
 * Renders one resolved item with quantity controls, a candidate picker and a stock warning. It
 * holds no state and reports every change through its callbacks.
 */
@Composable
private fun VoiceItemCard(
    item: ResolvedVoiceItem,
    onQtyChange: (Double) -> Unit,
    onRemove: () -> Unit,
    onSelectCandidate: (Int) -> Unit
) {
    val p = item.selectedProduct
    Card(modifier = Modifier.fillMaxWidth()) {
        // The step uses the spoken unit first and falls back to the product's unit: with a weight
        // unit each tap changes the quantity by 0.1, otherwise by 1.0. onQtyChange receives the
        // new total, not the step.
        Column(modifier = Modifier.padding(12.dp)) {
            // Top row: product name + qty controls
            val step = if (isWeightUnit(item.unit ?: p?.unit)) 0.1 else 1.0
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        p?.name ?: "“${item.query}” — pick below",
                        fontWeight = FontWeight.Bold
                    )
                    // The unit is appended only when the item has its own unit, and the price only
                    // when a product is selected, e.g. "Qty 2 kg" followed by the formatted
                    // selling price.
                    Text(
                        "Qty ${item.quantity.trimQty()}" + (item.unit?.let { " $it" } ?: "") +
                            p?.let { "  •  ${DateUtils.formatCurrency(it.sellingPrice)}" }.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Shown only for a selected product whose confidence is under 0.75. The
                    // percentage is truncated, so 0.629 shows as "Match 62%".
                    if (p != null && item.confidence < 0.75)
                        Text("Match ${(item.confidence * 100).toInt()}% — verify name",
                            color = Warning, style = MaterialTheme.typography.labelSmall)
                }
                IconButton(onClick = { onQtyChange(item.quantity - step) }) {
                    Icon(Icons.Default.Remove, contentDescription = "Decrease")
                }
                Text(item.quantity.trimQty(), fontWeight = FontWeight.Bold)
                IconButton(onClick = { onQtyChange(item.quantity + step) }) {
                    Icon(Icons.Default.Add, contentDescription = "Increase")
                }
                IconButton(onClick = onRemove) {
                    Icon(Icons.Default.Delete, contentDescription = "Remove", tint = Danger)
                }
            }

            // Candidate picker when no product is selected
            if (p == null && item.candidates.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text("Did you mean:", style = MaterialTheme.typography.labelMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Each chip passes its own index ci back unchanged, and the check icon marks
                    // the chip whose index equals selectedIndex.
                    item.candidates.forEachIndexed { ci, c ->
                        FilterChip(
                            selected = ci == item.selectedIndex,
                            onClick = { onSelectCandidate(ci) },
                            label = { Text(c.name) },
                            leadingIcon = if (ci == item.selectedIndex) {
                                { Icon(Icons.Default.Check, contentDescription = null) }
                            } else null
                        )
                    }
                }
            }

            // Stock warning
            if (p != null && p.currentStock < item.quantity)
                // Compares the selected product's stock with the requested quantity, e.g. stock
                // 1.5 with quantity 2 shows "Only 1.5 in stock"; an equal amount shows nothing.
                Text(
                    "Only ${p.currentStock.trimQty()} in stock",
                    color = Danger, style = MaterialTheme.typography.labelSmall
                )
        }
    }
}

/**
 * Drops the fractional part only when the value is whole: 2.0 becomes "2" while 1.5 stays "1.5".
 * Any other value uses Double's default text.
 */
private fun Double.trimQty(): String = if (this == toLong().toDouble()) toLong().toString() else toString()
