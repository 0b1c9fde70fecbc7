package com.lanvitra.app.ui.returns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import com.lanvitra.app.ui.components.GradientButton
import com.lanvitra.app.util.DateUtils

private val REFUND_METHODS = listOf("cash" to R.string.payment_cash, "upi" to R.string.payment_upi, "card" to R.string.payment_card)

/** A sales return against one bill ([invoiceId] is the local id): quantities, refund method, reason. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateReturnScreen(
    invoiceId: Long,
    onNavigateBack: () -> Unit,
    viewModel: CreateReturnViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(invoiceId) { viewModel.loadInvoice(invoiceId) }
    LaunchedEffect(state.successMessage) {
        state.successMessage?.let { snackbarHostState.showSnackbar(it); viewModel.clearSuccess(); onNavigateBack() }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.create_return) + (state.invoice?.let { " · ${it.invoiceNumber}" } ?: "")) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (state.isLoading) CircularProgressIndicator()
            Text(stringResource(R.string.return_items), style = MaterialTheme.typography.titleSmall)
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                itemsIndexed(state.items) { index, ui ->
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(ui.item.productName, fontWeight = FontWeight.SemiBold)
                                Text("Billed ${ui.item.quantity.plain()} × ${DateUtils.formatCurrency(ui.item.unitPrice)}", style = MaterialTheme.typography.bodySmall)
                            }
                            IconButton(onClick = { viewModel.decreaseQty(index) }) { Icon(Icons.Default.Remove, "Less") }
                            Text(ui.returnQty.coerceAtLeast(0.0).plain(), fontWeight = FontWeight.Bold)
                            IconButton(onClick = { viewModel.increaseQty(index) }) { Icon(Icons.Default.Add, "More") }
                        }
                    }
                }
            }
            Text(stringResource(R.string.refund_method), style = MaterialTheme.typography.titleSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                REFUND_METHODS.forEach { (method, label) ->
                    FilterChip(state.refundMethod == method, { viewModel.setRefundMethod(method) }, { Text(stringResource(label)) })
                }
            }
            OutlinedTextField(
                value = state.reason, onValueChange = { viewModel.setReason(it) },
                label = { Text(stringResource(R.string.reason)) }, modifier = Modifier.fillMaxWidth(),
            )
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            GradientButton(
                text = if (state.isSaving) "Processing..." else stringResource(R.string.refund),
                onClick = { viewModel.submit() },
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                enabled = !state.isSaving && state.invoice != null && state.totalSelectedQty > 0,
            )
        }
    }
}

private fun Double.plain(): String = toBigDecimal().stripTrailingZeros().toPlainString()
