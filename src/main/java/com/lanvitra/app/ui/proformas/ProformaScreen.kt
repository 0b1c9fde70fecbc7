package com.lanvitra.app.ui.proformas

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.components.rememberEndOfList
import com.lanvitra.app.ui.quotations.CreateDocDialog
import com.lanvitra.app.ui.quotations.CreateQuotationState
import com.lanvitra.app.ui.quotations.QuotationLineUi
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.util.DateUtils

/** Proforma invoices: list with paging, create, convert to a bill, share as text. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProformaScreen(
    onNavigateBack: () -> Unit,
    viewModel: ProformaViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val atEnd = listState.rememberEndOfList()
    LaunchedEffect(atEnd) { if (atEnd) viewModel.loadMore() }
    LaunchedEffect(state.message) { state.message?.let { snackbar.showSnackbar(it); viewModel.clearMessage() } }
    LaunchedEffect(state.pendingShareText) {
        state.pendingShareText?.let { text ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            viewModel.clearPendingShare()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.proforma_invoices)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(onClick = viewModel::openCreate, containerColor = primary) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.new_proforma))
            }
        },
    ) { padding ->
        PullToRefreshBox(isRefreshing = state.isLoading, onRefresh = viewModel::refresh, modifier = Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                state.error?.let { item { Text(it, color = danger) } }
                if (state.loaded && state.proformas.isEmpty() && state.error == null) {
                    item { Text("No proformas yet — tap + to create one", color = gray600, modifier = Modifier.padding(24.dp)) }
                }
                items(state.proformas, key = { it.id }) { p ->
                    ProformaCard(p, converting = state.isConverting && state.convertingId == p.id, viewModel)
                }
                if (state.isLoadingMore) item { CircularProgressIndicator(Modifier.padding(12.dp)) }
            }
        }
    }

    if (state.create.visible) with(state.create) {
        CreateDocDialog(
            stringResource(R.string.new_proforma), CreateQuotationState(visible, customerName, productQuery, lines.map { QuotationLineUi(it.productId, it.productName, it.quantity, it.unitPrice) }, isSaving, error),
            viewModel.proformaTotal(), viewModel.searchResults(), viewModel::closeCreate, viewModel::submitCreate, viewModel::setCustomerName, viewModel::setProductQuery,
            viewModel::addProduct, viewModel::setLineQuantity, viewModel::linePriceText, viewModel::setLinePrice, viewModel::removeLine,
        )
    }
}

@Composable
private fun ProformaCard(p: ProformaEntryUi, converting: Boolean, viewModel: ProformaViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(p.proformaNumber, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    Text(listOf(p.customerName.ifBlank { "Walk-in" }, p.date).filter { it.isNotBlank() }.joinToString(" • "), style = MaterialTheme.typography.bodySmall, color = gray600, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                StatusPill(text = p.status)
            }
            Text(DateUtils.formatCurrency(p.grandTotal), fontWeight = FontWeight.Bold)
            if (p.convertedInvoiceNumber.isNotBlank()) Text("Bill ${p.convertedInvoiceNumber}", style = MaterialTheme.typography.labelSmall, color = primary)
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (p.convertedInvoiceId == null) {
                    TextButton(onClick = { viewModel.convertToInvoice(p) }, enabled = !converting) { Text(stringResource(R.string.convert_to_invoice)) }
                }
                if (converting) CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.width(18.dp))
                IconButton(onClick = { viewModel.shareProforma(p) }) { Icon(Icons.Default.Share, contentDescription = stringResource(R.string.share)) }
            }
        }
    }
}
