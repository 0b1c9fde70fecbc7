package com.lanvitra.app.ui.customers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.GradientButton

/** Customer form: create without [customerId], edit (and delete) with it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCustomerScreen(
    customerId: Long? = null,
    onBack: () -> Unit,
    viewModel: AddCustomerViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(customerId) { customerId?.let { viewModel.loadCustomer(it) } }
    LaunchedEffect(state.savedSuccess) { if (state.savedSuccess) { viewModel.resetSaved(); onBack() } }
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (customerId != null) "Edit customer" else stringResource(R.string.add_customer_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    if (state.isEditMode) IconButton(onClick = { viewModel.showDeleteConfirm() }, enabled = !state.isDeleting) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (state.isLoading) CircularProgressIndicator()
            @Composable
            fun field(label: String, value: String, key: String, onChange: (String) -> Unit, type: KeyboardType = KeyboardType.Text) {
                val err = state.fieldErrors[key]
                OutlinedTextField(
                    value = value, onValueChange = onChange, label = { Text(label) },
                    isError = err != null, supportingText = if (err != null) { { Text(err) } } else null,
                    singleLine = key != "address", keyboardOptions = KeyboardOptions(keyboardType = type),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            field(stringResource(R.string.customer_name), state.name, "name", viewModel::updateName)
            field(stringResource(R.string.customer_phone), state.phone, "phone", viewModel::updatePhone, KeyboardType.Phone)
            field(stringResource(R.string.email), state.email, "email", viewModel::updateEmail, KeyboardType.Email)
            field(stringResource(R.string.address), state.address, "address", viewModel::updateAddress)
            field(stringResource(R.string.gstin), state.gstin, "gstin", viewModel::updateGstin)
            field("Credit limit (blank for none)", state.creditLimit, "creditLimit", viewModel::updateCreditLimit, KeyboardType.Decimal)
            // A referral code only counts when the customer is created.
            if (!state.isEditMode) field("Referral code", state.referredBy, "referredBy", viewModel::updateReferredBy)
            state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            GradientButton(
                text = if (state.isSaving) "Saving..." else stringResource(R.string.save),
                onClick = { viewModel.save() },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isSaving && !state.isLoading && !state.isDeleting,
            )
        }
    }

    if (state.showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { viewModel.cancelDelete() },
            title = { Text("Delete customer?") },
            text = { Text("${state.name} will be removed from this device and the server.") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteCustomer() }) {
                    Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { viewModel.cancelDelete() }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
