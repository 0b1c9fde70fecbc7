/*
 * Renders the purchase returns list and a dialog for building a new return, drawing everything
 * from the view model's uiState and sending each user action back to the view model as a callback.
 * PurchaseReturnScreen collects that state, shows messages as toasts, and picks between a
 * first-load spinner, an empty state and a card list inside pull-to-refresh. Each entry becomes a
 * PurchaseReturnCard. While create.visible is set, the screen also composes
 * CreatePurchaseReturnDialog, which keeps no form data of its own: its fields read from
 * CreateReturnState, and each edit, pick or tap calls back to the view model. Money and quantities
 * go through trimNum for display.
 */
package com.lanvitra.app.ui.purchasereturns

import android.widget.Toast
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray300
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.ui.theme.warning

// Status string -> pill color.
private val STATUS_COLORS = mapOf(
    "pending" to warning,
    "approved" to success,
    "rejected" to danger,
)

/**
 * Purchase Returns list with pull-to-refresh, a FAB + dialog to create a return,
 * and messages shown via Toast.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseReturnScreen(
    onNavigateBack: () -> Unit,
    viewModel: PurchaseReturnViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen's lifecycle is below STARTED and resumes with the latest
    // value. Each read of uiState below recomposes when the view model emits.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Surface messages via Toast and clear them
    LaunchedEffect(uiState.message) {
        // The effect is keyed on the message text, so it runs once per distinct value. Clearing
        // the message after showing it sets the key back to null, so the same text can show again
        // later. Without the clear, a repeated identical message would not change the key and no
        // second toast would appear.
        uiState.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.purchase_returns)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                            tint = primary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { viewModel.openCreate() }, containerColor = primary) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.purchase_returns_new))
            }
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The full-screen spinner shows only on a load with nothing to display yet. Once
            // returns exist, a refresh keeps the list visible, and only the pull-to-refresh
            // indicator, driven by the same isLoading flag, shows progress.
            when {
                uiState.isLoading && uiState.returns.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = primary)
                    }
                }

                else -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        if (uiState.returns.isEmpty()) {
                            // The empty state fills the column in place of the list.
                            // Pull-to-refresh still wraps it, and it scrolls, so a refresh can be
                            // started from here.
                            Box(
                                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ReceiptLong,
                                        contentDescription = null,
                                        modifier = Modifier.size(52.dp),
                                        tint = gray300
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Text(
                                        text = stringResource(R.string.purchase_returns_empty),
                                        color = gray600,
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                }
                            }
                        } else {
                            // weight(1f) makes the list take the remaining height of the
                            // surrounding Column.
                            LazyColumn(modifier = Modifier.fillMaxSize().weight(1f)) {
                                // Cards are keyed by id, so each card keeps its identity when
                                // entries are added, removed or reordered on refresh. Ids must be
                                // unique within the list, since a lazy list rejects a key used
                                // twice.
                                items(uiState.returns, key = { it.id }) { entry ->
                                    PurchaseReturnCard(entry)
                                }
                                // The trailing 72dp spacer lets the last card scroll up past the
                                // floating action button instead of ending beneath it.
                                item { Spacer(modifier = Modifier.height(72.dp)) }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed after the Scaffold, and only while create.visible is true. Hiding it
    // is up to the view model through closeCreate, which both the dismiss request and the cancel
    // button call.
    if (uiState.create.visible) {
        // Several arguments are functions rather than values. The dialog calls lineCostText,
        // returnTotal and both search-result functions on the view model at composition time, so
        // they reflect the state current at each recomposition.
        CreatePurchaseReturnDialog(
            create = uiState.create,
            onDismiss = viewModel::closeCreate,
            onSupplierQueryChange = viewModel::setSupplierQuery,
            onSelectSupplier = { sid, sname -> viewModel.selectSupplier(sid, sname) },
            onQueryChange = viewModel::setProductQuery,
            onAddProduct = { pid, name, cost -> viewModel.addProduct(pid, name, cost) },
            onQtyChange = viewModel::setLineQuantity,
            onCostChange = viewModel::setLineCost,
            onRemoveLine = viewModel::removeLine,
            onReasonChange = viewModel::setReason,
            lineCostText = viewModel::lineCostText,
            total = viewModel::returnTotal,
            onConfirm = viewModel::submitCreate,
            supplierResults = viewModel::supplierSearchResults,
            productResults = viewModel::productSearchResults,
        )
    }
}

/**
 * Shows one return as a card: number, supplier and status pill in the top row, then up to three
 * item lines, then total and date.
 */
@Composable
private fun PurchaseReturnCard(entry: PurchaseReturnEntryUi) {
    // Status is matched by exact string. Any value other than pending, approved or rejected,
    // including a different letter case, yields null and falls back to primary below.
    val statusColor = STATUS_COLORS[entry.status]

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            // Top row: return number + supplier on the left, status pill on the right
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = entry.returnNumber,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Text(
                        text = entry.supplierName,
                        color = gray600,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Pill text and background come from one color. The text uses it as is and the
                // background uses it at 14% alpha, so an approved return gets a faint success tint
                // behind success-colored text. The status string itself is shown unchanged.
                StatusPill(
                    text = entry.status,
                    containerColor = (statusColor ?: primary).copy(alpha = 0.14f),
                    contentColor = statusColor ?: primary
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // Item preview (up to 3 lines, then "+N more")
            entry.items.take(3).forEach { item ->
                Text(
                    text = "${item.productName} x${trimNum(item.quantity)} @ ₹${trimNum(item.unitCost)}",
                    color = gray600,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Only the first three items are listed. For five items, the loop shows three lines
            // and this adds "+2 more"; for three or fewer, nothing is added.
            if (entry.items.size > 3) {
                Text(
                    text = "+${entry.items.size - 3} more",
                    color = gray600,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            Spacer(modifier = Modifier.height(6.dp))

            // Bottom row: total + date
            Row(verticalAlignment = Alignment.CenterVertically) {
                // trimNum drops ".0" only when the value equals its Long conversion. For example,
                // 1250.0 prints as 1250 and 99.5 stays 99.5. A value too large for Long, such as
                // 1e20, is clamped by toLong, fails that check, and prints in exponent form as
                // 1.0E20.
                Text(
                    text = "₹${trimNum(entry.total)}",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The weighted spacer pushes the date to the right edge, however wide the total
                // is.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = entry.date,
                    color = gray600,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Create dialog: supplier + product search, per-line returned qty/cost, reason,
 * and a return total preview.
 */
@Composable
private fun CreatePurchaseReturnDialog(
    create: CreateReturnState,
    onDismiss: () -> Unit,
    onSupplierQueryChange: (String) -> Unit,
    onSelectSupplier: (Long, String) -> Unit,
    onQueryChange: (String) -> Unit,
    onAddProduct: (Long, String, Double) -> Unit,
    onQtyChange: (Int, Double) -> Unit,
    onCostChange: (Int, String) -> Unit,
    onRemoveLine: (Int) -> Unit,
    onReasonChange: (String) -> Unit,
    lineCostText: (Int) -> String,
    total: () -> Double,
    onConfirm: () -> Unit,
    supplierResults: () -> List<SupplierOption>,
    productResults: () -> List<Triple<Long, String, Double>>,
) {
    // While create.isSaving is set, the text fields, result rows, quantity buttons and remove
    // buttons are disabled, so they cannot change the form mid-submit. Outside taps and back
    // presses still reach onDismiss directly, because onDismissRequest is passed through as is.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = onConfirm, enabled = !create.isSaving) {
                // While saving, the confirm button is disabled and shows a small white spinner
                // ahead of its label, so taps are ignored until isSaving clears.
                if (create.isSaving) {
                    androidx.compose.material3.CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        color = Color.White,
                        modifier = Modifier.size(18.dp)
                    )
                }
                Spacer(Modifier.width(6.dp))
                Text(stringResource(R.string.purchase_returns_create))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !create.isSaving) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.purchase_returns_new)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Supplier search/select
                if (create.selectedSupplierName.isNotBlank()) {
                    // The supplier section switches on whether a name is held. A non-blank
                    // selectedSupplierName shows the chosen supplier in place of the search field
                    // and its results.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "${stringResource(R.string.supplier)}: ${create.selectedSupplierName}",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // This clears the query and selects id 0 with a blank name. Once that
                        // blank name reaches the state, the branch above falls back to the search
                        // field.
                        TextButton(onClick = { onSupplierQueryChange(""); onSelectSupplier(0L, "") }) {
                        }
                    }
                    HorizontalDivider()
                } else {
                    OutlinedTextField(
                        value = create.supplierQuery,
                        onValueChange = onSupplierQueryChange,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !create.isSaving,
                        label = { Text(stringResource(R.string.supplier)) },
                        singleLine = true
                    )
                    // Supplier results are fetched by calling the view model during composition,
                    // so the rows are whatever it returns for the current state on each
                    // recomposition. Tapping a row passes its id and name to selectSupplier.
                    supplierResults().forEach { s ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(enabled = !create.isSaving) { onSelectSupplier(s.id, s.name) }
                                .padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = s.name,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }

                // Product search & add
                OutlinedTextField(
                    value = create.productQuery,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !create.isSaving,
                    label = { Text(stringResource(R.string.purchase_returns_select_product)) },
                    singleLine = true
                )
                // Each product result is a Triple destructured as id, name and cost. Tapping the
                // row hands all three to addProduct, and the price shown next to "+" is the same
                // cost passed on.
                productResults().forEach { (pid, name, cost) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !create.isSaving) { onAddProduct(pid, name, cost) }
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = name, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text(text = "₹${trimNum(cost)}  +", color = primary, style = MaterialTheme.typography.labelMedium)
                    }
                }

                // Lines: returned qty + cost
                if (create.lines.isNotEmpty()) {
                    HorizontalDivider()
                    // Lines are addressed by their position in create.lines, so each callback
                    // below captures index rather than an id. After a removal, later lines shift
                    // down, and the next composition captures their new positions.
                    create.lines.forEachIndexed { index, line ->
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = line.productName, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Decrement steps by 1 and is enabled only while quantity
                                    // exceeds 1, so this button cannot take a line below 1. The
                                    // matching increment has no upper bound here.
                                    TextButton(onClick = { onQtyChange(index, line.quantity - 1) }, enabled = !create.isSaving && line.quantity > 1) { }
                                    // Whole quantities show without a decimal, e.g. 3.0 as 3,
                                    // while a fractional quantity such as 1.5 keeps its decimal.
                                    Text(text = trimNum(line.quantity), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                                    TextButton(onClick = { onQtyChange(index, line.quantity + 1) }, enabled = !create.isSaving) { }
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // The field shows lineCostText for this line and sends each
                                    // raw keystroke string back to setLineCost unparsed. Any
                                    // conversion of the typed text to a number is left to the view
                                    // model.
                                    OutlinedTextField(
                                        value = lineCostText(index),
                                        onValueChange = { onCostChange(index, it) },
                                        modifier = Modifier.width(110.dp),
                                        enabled = !create.isSaving,
                                        label = { Text(stringResource(R.string.cost_price)) },
                                        singleLine = true
                                    )
                                }
                            }
                            // Removal passes the line's current index, which is only valid against
                            // the list as it was when this row was composed.
                            IconButton(onClick = { onRemoveLine(index) }, enabled = !create.isSaving) { }
                        }
                    }
                    HorizontalDivider()
                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                            text = stringResource(R.string.total),
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Bold
                        )
                        // The total is recomputed by calling returnTotal on each recomposition. It
                        // appears only when at least one line exists, since it sits inside the
                        // lines check.
                        Text(
                            text = "₹${trimNum(total())}",
                            color = primary,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Reason
                OutlinedTextField(
                    value = create.reason,
                    onValueChange = onReasonChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !create.isSaving,
                    label = { Text(stringResource(R.string.reason)) }
                )

                // A non-null error from the create state is shown in the danger color under the
                // reason field; a null error renders nothing.
                create.error?.let {
                    Text(text = it, color = danger, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    )
}

// Whole numbers without a trailing ".0".
private fun trimNum(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()
