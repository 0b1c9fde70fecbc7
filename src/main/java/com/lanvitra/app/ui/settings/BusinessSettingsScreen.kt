package com.lanvitra.app.ui.settings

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
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.GradientButton
import com.lanvitra.app.ui.components.SectionCard

/** The company profile, invoice, bank and POS settings, read from and saved to the server. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BusinessSettingsScreen(
    onBackClick: () -> Unit,
    viewModel: BusinessSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    LaunchedEffect(state.error) { state.error?.let { snackbar.showSnackbar(it); viewModel.clearError() } }
    LaunchedEffect(state.message) { state.message?.let { snackbar.showSnackbar(it); viewModel.clearMessage() } }
    val c = state.company
    val s = state.settings

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.business_settings)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            SectionCard(stringResource(R.string.company_info), Icons.Default.Business) {
                Field(stringResource(R.string.company_name), c.name) { v -> viewModel.editCompany { it.copy(name = v) } }
                Field(stringResource(R.string.gstin), c.gstin) { v -> viewModel.editCompany { it.copy(gstin = v.uppercase()) } }
                Field(stringResource(R.string.pan), c.pan) { v -> viewModel.editCompany { it.copy(pan = v.uppercase()) } }
                Field(stringResource(R.string.address), c.address) { v -> viewModel.editCompany { it.copy(address = v) } }
                Field("City", c.city) { v -> viewModel.editCompany { it.copy(city = v) } }
                Field(stringResource(R.string.state), c.state) { v -> viewModel.editCompany { it.copy(state = v) } }
                Field("Pincode", c.pincode, KeyboardType.Number) { v -> viewModel.editCompany { it.copy(pincode = v) } }
                Field("Phone", c.phone, KeyboardType.Phone) { v -> viewModel.editCompany { it.copy(phone = v) } }
                Field(stringResource(R.string.email), c.email, KeyboardType.Email) { v -> viewModel.editCompany { it.copy(email = v) } }
            }
            SectionCard(stringResource(R.string.invoice_settings), Icons.Default.Receipt) {
                Field(stringResource(R.string.invoice_prefix), s.invoicePrefix) { v -> viewModel.editSettings { it.copy(invoicePrefix = v) } }
                Field(stringResource(R.string.payment_terms), s.defaultPaymentTerms) { v -> viewModel.editSettings { it.copy(defaultPaymentTerms = v) } }
                Field(stringResource(R.string.low_stock_threshold), s.lowStockThreshold.toString(), KeyboardType.Number) { v -> viewModel.editSettings { it.copy(lowStockThreshold = digits(v)) } }
                Toggle(stringResource(R.string.round_off), s.roundOffEnabled) { v -> viewModel.editSettings { it.copy(roundOffEnabled = v) } }
                Toggle(stringResource(R.string.weighing_scale), s.enableWeighingScale) { v -> viewModel.editSettings { it.copy(enableWeighingScale = v) } }
                if (s.enableWeighingScale) {
                    Field(stringResource(R.string.scale_baud), s.weighingScaleBaud.toString(), KeyboardType.Number) { v -> viewModel.editSettings { it.copy(weighingScaleBaud = digits(v)) } }
                    Field(stringResource(R.string.weight_rounding), s.weightRounding.toString(), KeyboardType.Number) { v -> viewModel.editSettings { it.copy(weightRounding = digits(v)) } }
                }
            }
            SectionCard(stringResource(R.string.bank_details), Icons.Default.AccountBalance) {
                Field(stringResource(R.string.bank_name), s.bankName) { v -> viewModel.editSettings { it.copy(bankName = v) } }
                Field(stringResource(R.string.account_number), s.bankAccountNo, KeyboardType.Number) { v -> viewModel.editSettings { it.copy(bankAccountNo = v) } }
                Field(stringResource(R.string.ifsc_code), s.bankIfsc) { v -> viewModel.editSettings { it.copy(bankIfsc = v.uppercase()) } }
                Field(stringResource(R.string.upi_id), s.upiId, KeyboardType.Email) { v -> viewModel.editSettings { it.copy(upiId = v) } }
                Toggle(stringResource(R.string.upi_qr), s.enableUpiQr) { v -> viewModel.editSettings { it.copy(enableUpiQr = v) } }
            }
            GradientButton(
                text = if (state.isSaving) "Saving…" else stringResource(R.string.save),
                onClick = viewModel::save,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isSaving && !state.isLoading,
            )
        }
    }
}

@Composable
private fun Field(label: String, value: String, type: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth().padding(bottom = 8.dp),
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type),
    )
}

@Composable
private fun Toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(checked, onChange)
    }
}

/** The number typed so far; an emptied field counts as 0. */
private fun digits(v: String): Int = v.filter(Char::isDigit).take(7).toIntOrNull() ?: 0
