/*
 * Backs the invoice detail screen with one immutable InvoiceDetailUiState held in a StateFlow,
 * which each action replaces with a copy so the screen always observes a whole snapshot.
 * loadInvoice puts the cached invoice and its parsed items into that state, then refreshes them
 * from the server when the bill has a serverId. Print, cancel, payment, link, PDF, e-Invoice and
 * send actions read the invoice back from the state, so they return early or show a message until
 * a load has stored one. The server-only actions check serverId first. Several long actions set a
 * busy flag before launching and clear it on success and failure. Outputs such as message, error,
 * pendingShareText and pendingSharePdfPath stay until the screen calls the matching clear
 * function.
 */
package com.lanvitra.app.ui.invoices

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.printer.BluetoothPrinter
import com.lanvitra.app.printer.PrintItem
import com.lanvitra.app.printer.ReceiptData
import com.lanvitra.app.util.DateUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository, Gson, printer, application context and API; when settingsManager
 * is left null, exportPdf falls back to the "default" PDF style.
 */
@HiltViewModel
class InvoiceDetailViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val gson: Gson,
    private val bluetoothPrinter: BluetoothPrinter,
    @ApplicationContext private val appContext: Context,
    private val apiService: ApiService,
    private val settingsManager: SettingsManager? = null
) : ViewModel() {

    /**
     * Updates read the current value and write a copy, and viewModelScope runs on the main thread,
     * so each read-copy-write step finishes before another coroutine resumes.
     */
    private val _uiState = MutableStateFlow(InvoiceDetailUiState())
    val uiState: StateFlow<InvoiceDetailUiState> = _uiState.asStateFlow()

    /**
     * Emits the cached invoice immediately; if the bill has a server copy, it is
     * then refreshed and the refreshed invoice is emitted.
     */
    fun loadInvoice(invoiceId: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // A missing row only resets isLoading, so the previous invoice (null on a first load)
            // stays on screen.
            val local = invoiceRepository.getInvoiceById(invoiceId) ?: run {
                _uiState.value = _uiState.value.copy(isLoading = false)
                return@launch
            }
            emitDetail(local)

            if (local.serverId == null) return@launch   // pending sync — no server copy yet
            invoiceRepository.refreshInvoiceRoom(invoiceId)
            // The row is read again because the refresh writes to the local table rather than
            // returning the invoice; if the row is gone by then, the first emission stays.
            invoiceRepository.getInvoiceById(invoiceId)?.let { emitDetail(it) }
        }
    }

    private fun emitDetail(invoice: InvoiceEntity) {
        // Malformed JSON or a null result from Gson gives an empty item list, so the bill still
        // shows with no lines instead of failing.
        val items = try {
            // The anonymous TypeToken subclass keeps the generic List<InvoiceItemDto> type at
            // runtime, so Gson builds DTOs rather than plain maps.
            val type = object : TypeToken<List<InvoiceItemDto>>() {}.type
            gson.fromJson<List<InvoiceItemDto>>(invoice.itemsJson, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        // Keeps flags such as message, billCancelled and pendingShareText, so a reload after a
        // cancel or during a share does not wipe them.
        _uiState.value = _uiState.value.copy(invoice = invoice, items = items, isLoading = false)
    }

    fun printInvoice() {
        val invoice = _uiState.value.invoice ?: return
        // Items are read before launching, so the receipt matches what the screen showed when
        // printing was tapped.
        val items = _uiState.value.items
        viewModelScope.launch {
            // A previous error is cleared so that a failed earlier print does not linger after a
            // retry succeeds.
            _uiState.value = _uiState.value.copy(isPrinting = true, error = null)
            val printItems = items.map { item ->
                PrintItem(
                    name = item.productName, quantity = item.quantity,
                    unitPrice = item.unitPrice, totalPrice = item.totalPrice,
                    hsnCode = item.hsnCode, gstRate = item.gstRate
                )
            }
            val receipt = ReceiptData(
                invoiceNumber = invoice.invoiceNumber,
                customerName = invoice.customerName, customerPhone = invoice.customerPhone,
                items = printItems, subtotal = invoice.subtotal, gstTotal = invoice.gstTotal,
                grandTotal = invoice.grandTotal,
                paymentMethod = invoice.paymentMethod,
                paymentStatus = invoice.paymentStatus,
                dateTime = DateUtils.formatDateTime(invoice.createdAt),
                discount = invoice.discount,
                invoiceType = invoice.invoiceType
            )
            // printReceipt reports failure as false rather than throwing, and false is turned into
            // the pairing hint below.
            val success = bluetoothPrinter.printReceipt(receipt)
            _uiState.value = _uiState.value.copy(
                isPrinting = false,
                error = if (!success) "Printer not connected — pair a printer in Settings" else null
            )
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /** Shows an error message raised by the screen itself. */
    fun showError(message: String) {
        _uiState.value = _uiState.value.copy(error = message)
    }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    fun cancelBill(serverInvoiceId: Long) {
        viewModelScope.launch {
            // The server id comes from the caller rather than from state, while the refresh and
            // reload below use the local id.
            invoiceRepository.cancelInvoice(serverInvoiceId, "Cancelled from the app")
                .onSuccess { message ->
                    // The local copy is updated before the screen closes, which ends this view model's work.
                    _uiState.value.invoice?.let { invoiceRepository.refreshInvoiceRoom(it.id) }
                    // message and billCancelled are set before loadInvoice, so emitDetail's copy
                    // carries them through the reload.
                    _uiState.value = _uiState.value.copy(
                        message = message,
                        billCancelled = true
                    )
                    // Reload the bill so the screen shows its updated state.
                    loadInvoice(_uiState.value.invoice?.id ?: 0L)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        error = e.message ?: "Could not cancel"
                    )
                }
        }
    }

    fun showPaymentDialog() {
        val invoice = _uiState.value.invoice ?: return
        // Example: a grandTotal of 1250.0 becomes BigDecimal 1250.0, strips to 1.25E+3 and prints
        // as "1250"; 99.50 prints as "99.5".
        _uiState.value = _uiState.value.copy(
            paymentDialog = PaymentDialogState(
                visible = true,
                amount = invoice.grandTotal.toBigDecimal().stripTrailingZeros().toPlainString()
            )
        )
    }

    fun hidePaymentDialog() {
        // Ignored while a save is running so the dialog cannot close mid-request; otherwise
        // resetting drops the amount, method and error.
        if (_uiState.value.paymentDialog.isSaving) return
        _uiState.value = _uiState.value.copy(paymentDialog = PaymentDialogState())
    }

    fun setPaymentAmount(value: String) {
        val d = _uiState.value.paymentDialog
        _uiState.value = _uiState.value.copy(
            paymentDialog = d.copy(
                amount = value.filter { it.isDigit() || it == '.' }.take(10),
                error = null
            )
        )
    }

    fun setPaymentMethod(method: String) {
        val d = _uiState.value.paymentDialog
        _uiState.value = _uiState.value.copy(paymentDialog = d.copy(method = method, error = null))
    }

    /**
     * Records the entered amount against this bill. When the repository reports
     * the payment as queued offline, the message says it will sync later.
     */
    fun recordPayment() {
        val invoice = _uiState.value.invoice ?: return
        val d = _uiState.value.paymentDialog
        // Guards against a second tap while a save is in flight.
        if (d.isSaving) return

        val amount = d.amount.toDoubleOrNull()
        // Rejects unparseable text, zero, negatives and non-finite values, keeping the dialog open
        // with an error.
        if (amount == null || amount <= 0 || !amount.isFinite()) {
            _uiState.value = _uiState.value.copy(paymentDialog = d.copy(error = "Enter a valid amount"))
            return
        }

        // isSaving is set before the coroutine starts, so a second tap in the same frame already
        // sees it.
        _uiState.value = _uiState.value.copy(paymentDialog = d.copy(isSaving = true, error = null))
        viewModelScope.launch {
            invoiceRepository.recordPayment(invoice, amount, d.method)
                .onSuccess { result ->
                    val queued = result["queued_offline"] == true
                    // Reflect the new status right away, falling back to the current one.
                    val newStatus = (result["payment_status"] as? String) ?: invoice.paymentStatus
                    val message = if (queued) {
                        "Payment of ${DateUtils.formatCurrency(amount)} saved — it will sync when you're back online"
                    } else {
                        "Payment of ${DateUtils.formatCurrency(amount)} recorded"
                    }
                    // The status is applied to the invoice captured when recordPayment was called;
                    // resetting paymentDialog closes the dialog, while a failure keeps the typed
                    // amount and reopens editing.
                    _uiState.value = _uiState.value.copy(
                        invoice = invoice.copy(paymentStatus = newStatus),
                        paymentDialog = PaymentDialogState(),
                        message = message
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        paymentDialog = _uiState.value.paymentDialog.copy(
                            isSaving = false,
                            error = e.message ?: "Could not record payment"
                        )
                    )
                }
        }
    }

    /**
     * Asks the repository for a UPI payment link for this invoice and puts the
     * share text in [InvoiceDetailUiState.pendingShareText]; failures go to [error].
     */
    fun createPaymentLink() {
        val invoice = _uiState.value.invoice ?: return
        // Guards against a second tap while a link request is in flight.
        if (_uiState.value.isCreatingLink) return
        // Both error and message are cleared so that an earlier notice is not shown beside the new
        // share text.
        _uiState.value = _uiState.value.copy(isCreatingLink = true, error = null, message = null)
        viewModelScope.launch {
            invoiceRepository.createPaymentLink(invoice)
                .onSuccess { result ->
                    val upiUri = result["upi_uri"]?.toString() ?: ""
                    val upiId = result["upi_id"]?.toString() ?: ""
                    // Without an amount in the result, the Double grandTotal is printed as is, so
                    // 1250.0 appears as "1250.0".
                    val amount = result["amount"]?.toString() ?: invoice.grandTotal.toString()
                    // With a blank upi_uri the text names only the UPI ID, and the ID is appended
                    // to a URI only when it is not blank.
                    val message = if (upiUri.isNotBlank()) {
                        "Pay ₹$amount for invoice ${invoice.invoiceNumber} via UPI:\n$upiUri" +
                            if (upiId.isNotBlank()) "\n(UPI ID: $upiId)" else ""
                    } else {
                        "Pay ₹$amount for invoice ${invoice.invoiceNumber} via UPI ID: $upiId"
                    }
                    _uiState.value = _uiState.value.copy(
                        pendingShareText = message,
                        isCreatingLink = false
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        error = e.message ?: "Could not create payment link",
                        isCreatingLink = false
                    )
                }
        }
    }

    /** Clears the pending share text. */
    fun clearPendingShare() {
        _uiState.value = _uiState.value.copy(pendingShareText = null)
    }

    /**
     * Fetches the server-rendered PDF for this bill, saves it to the cache and
     * exposes its path in [InvoiceDetailUiState.pendingSharePdfPath]. A bill that
     * has no serverId yet can't be exported.
     */
    fun exportPdf() {
        val invoice = _uiState.value.invoice ?: return
        // Guards against starting a second export while one is running.
        if (_uiState.value.isExportingPdf) return
        // Copied into a local so the null check smart-casts it for the API call.
        val serverId = invoice.serverId
        if (serverId == null) {
            _uiState.value = _uiState.value.copy(
                message = "PDF is generated on the server — sync this bill first"
            )
            return
        }
        _uiState.value = _uiState.value.copy(isExportingPdf = true, error = null)
        viewModelScope.launch {
            try {
                // Only the first value of the style flow is taken, so the export does not keep
                // collecting settings.
                val style = settingsManager?.getPdfStyle()?.first() ?: "default"
                val response = apiService.getInvoicePdf(serverId, style)
                if (response.isSuccessful) {
                    // bytes() reads the whole response body into memory before it is checked for
                    // emptiness.
                    val bytes = response.body()?.bytes()
                    if (bytes == null || bytes.isEmpty()) {
                        _uiState.value = _uiState.value.copy(
                            isExportingPdf = false, error = "Server returned an empty PDF"
                        )
                        return@launch
                    }
                    val dir = File(appContext.cacheDir, "invoices").apply { if (!exists()) mkdirs() }
                    // The file is named by invoice number, so exporting the same bill again
                    // overwrites the earlier PDF in the cache.
                    val file = File(dir, "${invoice.invoiceNumber}.pdf")
                    file.writeBytes(bytes)
                    _uiState.value = _uiState.value.copy(
                        isExportingPdf = false, pendingSharePdfPath = file.absolutePath
                    )
                } else {
                    // An empty or non-JSON error body makes parseError return null, which falls
                    // back to the generic message.
                    val err = response.errorBody()?.string().orEmpty().parseError()
                    _uiState.value = _uiState.value.copy(
                        isExportingPdf = false, error = err ?: "Could not generate PDF"
                    )
                }
            } catch (e: Exception) {
                // Network and file-writing exceptions both end here and clear the busy flag.
                _uiState.value = _uiState.value.copy(
                    isExportingPdf = false, error = e.message ?: "Could not generate PDF"
                )
            }
        }
    }

    /** Clears the pending PDF path. */
    fun clearPendingSharePdf() {
        _uiState.value = _uiState.value.copy(pendingSharePdfPath = null)
    }

    /**
     * Requests an e-Invoice (IRN) for this bill from the server. Error messages
     * returned by the server are shown as they come.
     */
    fun generateEinvoice() {
        val invoice = _uiState.value.invoice
        val serverId = invoice?.serverId
        // A null invoice also takes this path, so the user sees the sync hint.
        if (serverId == null) {
            _uiState.value = _uiState.value.copy(
                message = "Sync this bill first — e-Invoice is generated on the server"
            )
            return
        }
        // Checked after serverId, so an unsynced bill gets the hint even while a request is
        // running.
        if (_uiState.value.isGeneratingEinvoice) return
        _uiState.value = _uiState.value.copy(isGeneratingEinvoice = true, error = null, message = null)
        viewModelScope.launch {
            try {
                val response = apiService.generateEinvoice(serverId)
                if (response.isSuccessful) {
                    val body = response.body()
                    // A blank IRN is stored as null; when the server sends no message the text
                    // becomes "IRN generated: " followed by the IRN, or nothing when the body is
                    // null.
                    _uiState.value = _uiState.value.copy(
                        isGeneratingEinvoice = false,
                        einvoiceIrn = body?.irn?.takeIf { it.isNotBlank() },
                        message = body?.message?.takeIf { it.isNotBlank() }
                            ?: "IRN generated: ${body?.irn ?: ""}"
                    )
                } else {
                    // Prefer the server's own error text when the body carries one.
                    val err = response.errorBody()?.string().orEmpty().parseError()
                    _uiState.value = _uiState.value.copy(
                        isGeneratingEinvoice = false,
                        error = err ?: "Could not generate e-Invoice"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isGeneratingEinvoice = false,
                    error = e.message ?: "Could not generate e-Invoice"
                )
            }
        }
    }

    /** Asks the server to send this bill by [method] ("whatsapp" or "sms") to [phone]. */
    fun sendInvoice(method: String, phone: String) {
        // No busy flag is kept here, so each call sends a separate request.
        val serverId = _uiState.value.invoice?.serverId
        if (serverId == null) {
            _uiState.value = _uiState.value.copy(message = "Sync this bill first — it is sent from the server")
            return
        }
        viewModelScope.launch {
            // The phone is trimmed before sending; a non-string or missing "message" in the result
            // falls back to "Invoice sent".
            invoiceRepository.sendInvoice(serverId, method, phone.trim())
                .onSuccess { _uiState.value = _uiState.value.copy(message = it["message"] as? String ?: "Invoice sent") }
                .onFailure { _uiState.value = _uiState.value.copy(error = it.message ?: "Could not send the bill") }
        }
    }

    /** Pulls the `error` field out of an API error body, or null. */
    private fun String.parseError(): String? = try {
        // Example: {"error":"Bill not found"} yields "Bill not found"; a missing or JSON-null
        // field gives null, and a non-object body or non-string field throws and is caught below.
        JsonParser.parseString(this).asJsonObject.get("error")?.takeIf { !it.isJsonNull }?.asString
    } catch (_: Exception) {
        null
    }
}
