package com.lanvitra.app.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.danger

private val FIELD_KEYS = setOf("name", "sellingPrice", "costPrice", "lowStockThreshold", "wholesalePrice", "currentStock", "unit", "barcode")

/** Add (productId null or 0) or edit a product; edit mode also offers delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddProductScreen(
    productId: Long? = null,
    onBack: () -> Unit,
    viewModel: AddProductViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(productId) { if (productId != null && productId > 0) viewModel.loadProduct(productId) }
    LaunchedEffect(state.saved) { if (state.saved) { viewModel.resetSaved(); onBack() } }
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.isEditMode) "Edit Product" else "Add Product") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = {
                    if (state.isEditMode) IconButton(onClick = { viewModel.showDeleteConfirm() }, enabled = !state.isDeleting) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete), tint = danger)
                    }
                }
            )
        }
    ) { padding ->
        if (state.isLoading) {
            CircularProgressIndicator(Modifier.padding(padding).padding(32.dp))
            return@Scaffold
        }
        val errors = state.fieldErrors
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Field("Product name *", state.name, errors["name"], viewModel::updateName)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Field("Selling price *", state.sellingPrice, errors["sellingPrice"], viewModel::updateSellingPrice, KeyboardType.Decimal, Modifier.weight(1f))
                Field(stringResource(R.string.cost_price), state.costPrice, errors["costPrice"], viewModel::updateCostPrice, KeyboardType.Decimal, Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Field("MRP", state.mrp, null, viewModel::updateMrp, KeyboardType.Decimal, Modifier.weight(1f))
                Field("Wholesale price", state.wholesalePrice, errors["wholesalePrice"], viewModel::updateWholesalePrice, KeyboardType.Decimal, Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Field("GST rate %", state.gstRate, null, viewModel::updateGstRate, KeyboardType.Decimal, Modifier.weight(1f))
                Field("HSN code", state.hsnCode, null, viewModel::updateHsnCode, KeyboardType.Text, Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Field(if (state.isEditMode) "Current stock" else "Opening stock", state.currentStock, errors["currentStock"], viewModel::updateCurrentStock, KeyboardType.Decimal, Modifier.weight(1f))
                Field("Unit", state.unit, errors["unit"], viewModel::updateUnit, KeyboardType.Text, Modifier.weight(1f))
            }
            Field(stringResource(R.string.low_stock_threshold), state.lowStockThreshold, errors["lowStockThreshold"], viewModel::updateLowStockThreshold, KeyboardType.Decimal)
            Field("Barcode", state.barcode, errors["barcode"], viewModel::updateBarcode)
            // Errors not tied to one of the fields above (GST rate, MRP, HSN code).
            errors.filterKeys { it !in FIELD_KEYS }.values.forEach { Text(it, color = danger) }
            state.error?.let { Text(it, color = danger) }
            Button(onClick = { viewModel.save() }, enabled = !state.isSaving, modifier = Modifier.fillMaxWidth()) {
                Text(if (state.isSaving) "Saving…" else stringResource(R.string.save))
            }
        }
    }

    if (state.showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { viewModel.cancelDelete() },
            title = { Text("Delete product?") },
            text = { Text("${state.name} will be removed from the catalogue.") },
            confirmButton = { TextButton(onClick = { viewModel.deleteProduct() }) { Text(stringResource(R.string.delete), color = danger) } },
            dismissButton = { TextButton(onClick = { viewModel.cancelDelete() }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
private fun Field(
    label: String,
    value: String,
    error: String?,
    onChange: (String) -> Unit,
    keyboard: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier.fillMaxWidth()
) {
    OutlinedTextField(
        value = value, onValueChange = onChange, label = { Text(label) }, modifier = modifier, singleLine = true,
        isError = error != null, supportingText = error?.let { { Text(it) } },
        keyboardOptions = KeyboardOptions(keyboardType = keyboard)
    )
}
