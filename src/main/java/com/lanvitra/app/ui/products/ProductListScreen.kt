package com.lanvitra.app.ui.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton
import com.lanvitra.app.ui.components.rememberBluetoothPermissionGate
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.util.DateUtils

/** Product list with search (name, barcode, HSN), pull-to-refresh, add / add with AI, and barcode labels. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductListScreen(
    onNavigateUp: () -> Unit,
    onAddProduct: () -> Unit,
    onEditProduct: (Long) -> Unit,
    onAddWithAi: () -> Unit,
    viewModel: ProductViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val withBluetooth = rememberBluetoothPermissionGate()
    LaunchedEffect(state.labelMessage) { state.labelMessage?.let { snackbar.showSnackbar(it); viewModel.clearLabelMessage() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.products)) },
                navigationIcon = { IconButton(onClick = onNavigateUp) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = { IconButton(onClick = onAddWithAi) { Icon(Icons.Default.AutoAwesome, contentDescription = "Add with AI") } }
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddProduct, containerColor = primary) { Icon(Icons.Default.Add, contentDescription = "Add Product") }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = state.searchQuery, onValueChange = viewModel::search,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Search by name, barcode or HSN") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }, singleLine = true
            )
            PullToRefreshBox(isRefreshing = state.isRefreshing, onRefresh = { viewModel.refresh() }, modifier = Modifier.fillMaxSize()) {
                when {
                    state.isLoading -> ListSkeleton(contentPadding = PaddingValues(16.dp))
                    // In a scrollable list, so the pull-to-refresh gesture reaches it when there are no products.
                    state.products.isEmpty() -> LazyColumn(Modifier.fillMaxSize()) { item { EmptyState(Icons.Default.Inventory2, stringResource(R.string.no_products),
                        if (state.searchQuery.isBlank()) "Add your first product or pull to refresh." else "Nothing matches \"${state.searchQuery}\".",
                        Modifier.fillMaxWidth(), actionLabel = stringResource(R.string.add), onAction = onAddProduct) } }
                    else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(state.products, key = { it.id }) { p ->
                            ProductRow(p, onClick = { onEditProduct(p.id) }, onLabels = { viewModel.requestLabels(p) })
                        }
                    }
                }
            }
        }
    }

    state.labelProduct?.let { product ->
        AlertDialog(
            onDismissRequest = { viewModel.dismissLabelDialog() },
            title = { Text(stringResource(R.string.print_labels)) },
            text = {
                Column {
                    Text(product.name, fontWeight = FontWeight.SemiBold)
                    Text(stringResource(R.string.label_copies))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = { viewModel.setLabelCopies(state.labelCopies - 1) }) { Icon(Icons.Default.Remove, contentDescription = "Fewer") }
                        Text("${state.labelCopies}", fontWeight = FontWeight.Bold)
                        IconButton(onClick = { viewModel.setLabelCopies(state.labelCopies + 1) }) { Icon(Icons.Default.Add, contentDescription = "More") }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { withBluetooth { viewModel.printLabels() } }, enabled = !state.isPrintingLabel) {
                    Text(if (state.isPrintingLabel) "Printing…" else stringResource(R.string.print))
                }
            },
            dismissButton = { TextButton(onClick = { viewModel.dismissLabelDialog() }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
private fun ProductRow(p: ProductEntity, onClick: () -> Unit, onLabels: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(p.name, fontWeight = FontWeight.SemiBold)
                Text(
                    listOfNotNull(DateUtils.formatCurrency(p.sellingPrice), "GST ${p.gstRate.toInt()}%",
                        p.hsnCode.ifBlank { null }?.let { "HSN $it" }, p.barcode.ifBlank { null }).joinToString(" • "),
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text("Stock: ${if (p.currentStock == p.currentStock.toLong().toDouble()) p.currentStock.toLong() else p.currentStock} ${p.unit}",
                    style = MaterialTheme.typography.bodySmall, color = if (p.currentStock <= 0) danger else MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onClick = onLabels) { Icon(Icons.Default.QrCode, contentDescription = "Print labels") }
        }
    }
}
