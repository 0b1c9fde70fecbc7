/*
 * Shows the low-stock products held in LowStockViewModel's state, with a count in the title, an
 * add-product button and pull-to-refresh. The view model fills the list from the local cache, and
 * pulling down asks it to reload from the server. Errors from that reload come back as a snackbar
 * and are then cleared. The body shows a skeleton, an empty message or the product cards,
 * depending on the state. Each card marks its product as out of stock or low.
 */
package com.lanvitra.app.ui.lowstock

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
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.warning

/** Products at or below their low-stock threshold; pull to refresh from the server. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LowStockScreen(
    onBackClick: () -> Unit,
    onAddProductClick: () -> Unit,
    viewModel: LowStockViewModel = hiltViewModel()
) {
    // Delegated with by, so state is the current LowStockUiState snapshot.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The error is cleared only after the snackbar finishes, so each error shows once.
    LaunchedEffect(state.error) { state.error?.let { snackbar.showSnackbar(it); viewModel.clearError() } }

    // The title carries a count only for a non-empty list; three products add " (3)" after the
    // title.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.low_stock) + if (state.products.isNotEmpty()) " (${state.products.size})" else "") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddProductClick, containerColor = primary) {
                Icon(Icons.Default.Add, contentDescription = "Add Product")
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // isLoading is checked first because products is empty before the cache's first
            // emission, which would otherwise show the empty message.
            when {
                state.isLoading -> ListSkeleton(contentPadding = PaddingValues(16.dp))
                state.products.isEmpty() -> EmptyState(Icons.Default.CheckCircle, "All stocked up",
                    "No product is at or below its low-stock level.", Modifier.fillMaxWidth())
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keying by product id keeps each row's identity when the list is emitted
                    // again.
                    items(state.products, key = { it.id }) { LowStockRow(it) }
                }
            }
        }
    }
}

@Composable
private fun LowStockRow(product: ProductEntity) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(product.name, fontWeight = FontWeight.SemiBold)
                // Both quantities go through qty, so 5.0 shows as 5 and 2.5 as 2.5; the unit
                // follows the stock figure.
                Text(
                    "Stock ${qty(product.currentStock)} ${product.unit} • alert at ${qty(product.lowStockThreshold)}",
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Stock of zero or below gets the out-of-stock pill; any other listed product gets the
            // low-stock pill.
            if (product.currentStock <= 0.0) StatusPill(stringResource(R.string.out_of_stock), containerColor = danger, contentColor = Color.White)
            else StatusPill(stringResource(R.string.low_stock), containerColor = warning, contentColor = Color.White)
        }
    }
}

/**
 * A value equal to its whole-number form prints without a decimal (4.0 gives "4"). Anything else
 * uses Double.toString (0.75 gives "0.75").
 */
private fun qty(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()
