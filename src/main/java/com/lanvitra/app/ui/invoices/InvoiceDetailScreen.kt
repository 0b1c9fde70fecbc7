/*
 * Shows one bill, loaded by its local id, with actions for payment, sharing, PDF export, printing,
 * e-Invoice, edit, return and cancellation. All data and results live in the view model's UI
 * state, which the screen observes. One-shot fields (message, error, pending share text, pending
 * PDF path and the cancelled flag) become snackbars, share sheets or navigation, and the screen
 * then calls the matching clear method so they do not fire again. Three dialogs sit outside the
 * Scaffold: cancel confirmation and phone entry are held in local state, while the payment dialog
 * is driven by the view model's state. Which actions appear depends on the bill's status, its
 * payment status and whether it has a server id.
 */
package com.lanvitra.app.ui.invoices

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.ui.components.rememberBluetoothPermissionGate
import com.lanvitra.app.util.DateUtils
import java.io.File

/**
 * Each pair links a method key to its label resource; the key is passed to setPaymentMethod and
 * compared with the dialog's method. The list order is the chip order.
 */
private val PAYMENT_METHODS = listOf("cash" to R.string.payment_cash, "upi" to R.string.payment_upi, "card" to R.string.payment_card)

/**
 * One bill: items and totals, payment, UPI link, PDF, print, e-Invoice, edit, return and cancel.
 * [invoiceId] is the local id; [onEditBill] gets the server id.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun InvoiceDetailScreen(
    invoiceId: Long,
    onBack: () -> Unit,
    onCreateReturn: (Long) -> Unit,
    onEditBill: (Long) -> Unit,
    onBillDeleted: () -> Unit,
    viewModel: InvoiceDetailViewModel = hiltViewModel(),
) {
    // The State object itself is kept because InvoiceDetailCardContent and PrintButtonContent take
    // it. s is the snapshot read in this composition.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val s = state.value
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The print button passes its action through this gate instead of calling printInvoice
    // directly.
    val bluetoothGate = rememberBluetoothPermissionGate()
    var confirmCancel by remember { mutableStateOf(false) }
    // Null hides the share dialog. Any string shows the dialog, with that text as the editable
    // phone number.
    var sendTo by remember { mutableStateOf<String?>(null) }

    // Keyed on invoiceId, so the load runs once for each id and runs again only if the id changes.
    LaunchedEffect(invoiceId) { viewModel.loadInvoice(invoiceId) }
    // Fires when billCancelled turns true and leaves the screen through onBillDeleted.
    LaunchedEffect(s.billCancelled) { if (s.billCancelled) onBillDeleted() }
    // showSnackbar suspends until the snackbar goes away, and only then is the message cleared.
    // The key then changes to null, so a later message shows again, even one with the same text.
    LaunchedEffect(s.message) { s.message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() } }
    LaunchedEffect(s.error) { s.error?.let { snackbarHostState.showSnackbar(it); viewModel.clearError() } }
    // Clearing the pending text right after starting the chooser keeps the share sheet from
    // opening again for the same text.
    LaunchedEffect(s.pendingShareText) {
        s.pendingShareText?.let { text ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            viewModel.clearPendingShare()
        }
    }
    LaunchedEffect(s.pendingSharePdfPath) {
        s.pendingSharePdfPath?.let { path ->
            val uri = FileProvider.getUriForFile(context, "com.lanvitra.app.fileprovider", File(path))
            val send = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            viewModel.clearPendingSharePdf()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(s.invoice?.invoiceNumber ?: "Bill") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        val invoice = s.invoice
        // With no invoice yet, the screen shows a spinner while loading and a not-found message
        // otherwise. return@Scaffold skips the bill content.
        if (invoice == null) {
            Column(Modifier.fillMaxSize().padding(padding).padding(24.dp)) {
                if (s.isLoading) CircularProgressIndicator() else Text("Bill not found")
            }
            return@Scaffold
        }
        // Compared ignoring case. A cancelled bill loses the payment, e-Invoice, edit, return and
        // cancel actions.
        val cancelled = invoice.status.equals("cancelled", true)
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    Text(invoice.customerName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    if (invoice.customerPhone.isNotBlank()) Text(invoice.customerPhone)
                    Text(DateUtils.formatDateTime(invoice.createdAt), style = MaterialTheme.typography.bodySmall)
                    Text("Status: ${invoice.status} · ${stringResource(R.string.payment_status)}: ${invoice.paymentStatus}")
                    Text("${stringResource(R.string.payment_method)}: ${invoice.paymentMethod}")
                    if (!invoice.synced) Text(stringResource(R.string.pending_sync), color = MaterialTheme.colorScheme.error)
                    // The IRN line appears only once the view model holds one.
                    s.einvoiceIrn?.let { Text("IRN: $it", style = MaterialTheme.typography.bodySmall) }
                }
            }
            // InvoiceDetailCardContent returns a function, which is applied here to the Card's
            // column scope.
            Card(Modifier.fillMaxWidth()) { InvoiceDetailCardContent(invoice, state)(this) }
            // Disabled while printing, so a second tap cannot start another print.
            Button(onClick = { bluetoothGate { viewModel.printInvoice() } }, enabled = !s.isPrinting, modifier = Modifier.fillMaxWidth()) {
                PrintButtonContent(state)(this)
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The payment actions need a bill that is neither cancelled nor paid; "PAID"
                // counts as paid too.
                if (!cancelled && !invoice.paymentStatus.equals("paid", true)) {
                    OutlinedButton(onClick = { viewModel.showPaymentDialog() }) { Text("Record payment") }
                    OutlinedButton(onClick = { viewModel.createPaymentLink() }, enabled = !s.isCreatingLink) { Text("UPI payment link") }
                }
                // Sharing needs a server id and opens the phone dialog, prefilled with the
                // customer's number.
                if (invoice.serverId != null) OutlinedButton(onClick = { sendTo = invoice.customerPhone }) { Text(stringResource(R.string.share_via)) }
                OutlinedButton(onClick = { viewModel.exportPdf() }, enabled = !s.isExportingPdf) {
                    Text(if (s.isExportingPdf) "Preparing PDF..." else "Share PDF")
                }
                if (!cancelled) {
                    OutlinedButton(onClick = { viewModel.generateEinvoice() }, enabled = !s.isGeneratingEinvoice) { Text("e-Invoice") }
                    // Edit passes the server id and shows only when one exists; return passes the
                    // local id instead.
                    invoice.serverId?.let { sid -> OutlinedButton(onClick = { onEditBill(sid) }) { Text(stringResource(R.string.edit)) } }
                    OutlinedButton(onClick = { onCreateReturn(invoice.id) }) { Text(stringResource(R.string.create_return)) }
                    // Cancelling needs a server id, and the button only opens the confirmation
                    // dialog.
                    if (invoice.serverId != null) TextButton(onClick = { confirmCancel = true }) {
                        Text("Cancel bill", color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }

    // The confirm button reads the server id again from the current state. If it is gone, the
    // dialog closes without cancelling.
    if (confirmCancel) {
        AlertDialog(
            onDismissRequest = { confirmCancel = false },
            title = { Text("Cancel this bill?") },
            text = { Text("The bill is cancelled on the server and can't be used again.") },
            confirmButton = {
                TextButton(onClick = { confirmCancel = false; s.invoice?.serverId?.let { viewModel.cancelBill(it) } }) {
                    Text("Cancel bill", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { confirmCancel = false }) { Text("Keep") } },
        )
    }

    // The phone keeps only digits and '+', at most 15 characters. The confirm button sends over
    // "whatsapp", the dismiss button over "sms", and closing the dialog any other way sends
    // nothing.
    sendTo?.let { phone ->
        AlertDialog(
            onDismissRequest = { sendTo = null },
            title = { Text(stringResource(R.string.share_via)) },
            text = {
                OutlinedTextField(
                    value = phone, onValueChange = { v -> sendTo = v.filter { it.isDigit() || it == '+' }.take(15) },
                    label = { Text(stringResource(R.string.customer_phone)) }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
            },
            confirmButton = {
                TextButton(onClick = { sendTo = null; viewModel.sendInvoice("whatsapp", phone) }) { Text(stringResource(R.string.share_whatsapp)) }
            },
            dismissButton = { TextButton(onClick = { sendTo = null; viewModel.sendInvoice("sms", phone) }) { Text(stringResource(R.string.share_sms)) } },
        )
    }

    // The amount text, method, error and saving flag all come from the view model, so the dialog
    // shows whatever it last stored.
    val dialog = s.paymentDialog
    if (dialog.visible) {
        AlertDialog(
            onDismissRequest = { viewModel.hidePaymentDialog() },
            title = { Text("Record payment") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The amount is held as raw text. A non-null error both marks the field and
                    // appears below it.
                    OutlinedTextField(
                        value = dialog.amount,
                        onValueChange = { viewModel.setPaymentAmount(it) },
                        label = { Text("Amount") },
                        singleLine = true,
                        isError = dialog.error != null,
                        supportingText = if (dialog.error != null) { { Text(dialog.error) } } else null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        PAYMENT_METHODS.forEach { (method, label) ->
                            FilterChip(dialog.method == method, { viewModel.setPaymentMethod(method) }, { Text(stringResource(label)) })
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.recordPayment() }, enabled = !dialog.isSaving) {
                    // While saving, the confirm button is disabled and reads "Saving...", so a
                    // second tap cannot submit again.
                    Text(if (dialog.isSaving) "Saving..." else stringResource(R.string.confirm_payment))
                }
            },
            dismissButton = { TextButton(onClick = { viewModel.hidePaymentDialog() }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** One line of the bill's item table (same column weights as its header). */
@Composable
fun ItemRow(item: InvoiceItemDto) {
    // Weights of 2 : 0.5 : 1 : 1 split the row between name, quantity, unit price and total. A
    // quantity of 2.0 prints as "2", and 1.25 prints as "1.25".
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(item.productName, Modifier.weight(2f), style = MaterialTheme.typography.bodySmall)
        Text(item.quantity.toBigDecimal().stripTrailingZeros().toPlainString(), Modifier.weight(0.5f), style = MaterialTheme.typography.bodySmall)
        Text(DateUtils.formatCurrency(item.unitPrice), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        Text(DateUtils.formatCurrency(item.totalPrice), Modifier.weight(1f), textAlign = TextAlign.End, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The weight-1 label pushes the amount to the row's end, and both texts share the given font
 * weight.
 */
@Composable
fun TotalRow(label: String, amount: Double, weight: FontWeight) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), fontWeight = weight)
        Text(DateUtils.formatCurrency(amount), fontWeight = weight)
    }
}
