/*
 * Holds the state for a quotations screen: a paged list of quotations from the server, a create
 * dialog whose lines come from locally stored products, and a dialog that changes a quotation's
 * status or converts it to an invoice. Every change replaces one immutable QuotationUiState in a
 * StateFlow through copy, and the UI reads that state and calls the public methods. refresh
 * reloads page one and cancels any pending loadMore. Each successful create, status change or
 * conversion calls refresh so the list matches the server. One-shot outputs such as message and
 * pendingShare stay in state until the UI clears them.
 */
package com.lanvitra.app.ui.quotations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ProductRepository
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class QuotationViewModel @Inject constructor(
    private val apiService: ApiService,
    private val productRepository: ProductRepository,
    private val invoiceRepository: InvoiceRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(QuotationUiState())
    val uiState: StateFlow<QuotationUiState> = _uiState.asStateFlow()

    /**
     * Catalog for product search as (server id, name, selling price); empty until loadProducts
     * finishes, and stays empty if that load fails.
     */
    private var allProducts: List<Triple<Long, String, Double>> = emptyList()

    init {
        refresh()
        loadProducts()
    }

    // Last page fetched from the server
    private var page = 1
    // The page fetch in flight, which a refresh cancels so its stale page is not appended.
    private var moreJob: Job? = null

    private fun loadProducts() {
        viewModelScope.launch {
            // Takes one snapshot of the repository flow and keeps only active products that have a
            // server id. That filter means the `?: 0L` fallback below never applies.
            allProducts = try {
                productRepository.allProducts.first()
                    .filter { it.serverId != null && it.isActive }
                    .map { Triple(it.serverId ?: 0L, it.name, it.sellingPrice) }
            } catch (_: Exception) {
                // A failed read leaves search with nothing to offer instead of surfacing an error.
                emptyList()
            }
        }
    }

    // --- List ---
    fun refresh() {
        moreJob?.cancel()
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                // Refresh always restarts at page 1 with a page size of 100.
                val response = apiService.getQuotations(1, 100)
                if (response.isSuccessful) {
                    val body = response.body()
                    val raw = PagedResults.items(body)
                    // page is reset only on success. On an HTTP error or exception the old list
                    // and page stay as they were, and only error is set.
                    page = 1
                    _uiState.value = _uiState.value.copy(
                        quotations = raw.mapNotNull { it?.let { m -> parse(m) } },
                        isLoading = false,
                        loaded = true,
                        hasMore = PagedResults.hasMore(body)
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loaded = true,
                        error = "Could not load quotations (HTTP ${response.code()})"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    loaded = true,
                    error = e.message ?: "Could not load quotations"
                )
            }
        }
    }

    fun loadMore() {
        val state = _uiState.value
        // Skips the call while a refresh or another page fetch is running, or after the server
        // reported no further pages.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        moreJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            try {
                // page moves forward only after a successful fetch. Example: with page 1 shown,
                // this requests page 2 and then sets page to 2. A failed fetch leaves page alone,
                // so the next call retries the same page.
                val response = apiService.getQuotations(page + 1, 100)
                if (response.isSuccessful) {
                    val body = response.body()
                    val raw = PagedResults.items(body)
                    page += 1
                    // State is read again after the network wait so that fields changed meanwhile,
                    // such as message, are kept in the copy.
                    val current = _uiState.value
                    _uiState.value = current.copy(
                        quotations = current.quotations + raw.mapNotNull { it?.let { m -> parse(m) } },
                        isLoadingMore = false,
                        hasMore = PagedResults.hasMore(body)
                    )
                } else {
                    // Failures only stop the spinner; hasMore is unchanged, so scrolling can try
                    // again.
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                }
            } catch (_: Exception) {
                _uiState.value = _uiState.value.copy(isLoadingMore = false)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(raw: Map<*, *>): QuotationEntryUi? {
        // An entry without a numeric id is skipped rather than shown with a made-up id.
        val id = (raw["id"] as? Number)?.toLong() ?: return null
        // A missing or non-list items field gives an empty item list. Missing item fields default
        // to 0 or an empty name.
        val items = (raw["items"] as? List<Map<String, Any>> ?: emptyList()).map { item ->
            QuotationItemUi(
                productId = (item["product_id"] as? Number)?.toLong() ?: 0L,
                productName = item["product_name"]?.toString() ?: "",
                quantity = num(item["quantity"]),
                unitPrice = num(item["unit_price"]),
                total = num(item["total"])
            )
        }
        // convertedInvoiceId stays null unless the server sent a number; convertToInvoice uses
        // that null to tell whether a conversion is still possible.
        return QuotationEntryUi(
            id = id,
            quotationNumber = raw["quotation_number"]?.toString() ?: "",
            customerName = raw["customer_name"]?.toString() ?: "",
            status = raw["status"]?.toString() ?: "",
            grandTotal = num(raw["grand_total"]),
            validUntil = raw["valid_until"]?.toString() ?: "",
            items = items,
            convertedInvoiceId = (raw["converted_to_invoice_id"] as? Number)?.toLong(),
            convertedInvoiceNumber = raw["converted_invoice_number"]?.toString() ?: ""
        )
    }

    /**
     * Accepts numbers sent as JSON numbers or as text. For example "12.50" gives 12.5, while null
     * or unparsable text gives 0.0.
     */
    private fun num(value: Any?): Double =
        when (value) {
            is Number -> value.toDouble()
            else -> value?.toString()?.toDoubleOrNull() ?: 0.0
        }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    // --- Create dialog ---
    fun openCreate() {
        // Reloads the catalog so search shows current products. The fresh state also drops any
        // lines left from an earlier dialog.
        loadProducts()
        _uiState.value = _uiState.value.copy(create = CreateQuotationState(visible = true))
    }

    fun closeCreate() {
        // Ignored while a create request is in flight, so the dialog cannot be dismissed mid-save.
        if (_uiState.value.create.isSaving) return
        _uiState.value = _uiState.value.copy(create = CreateQuotationState())
    }

    /**
     * Customer names are cut to 300 characters, and the pending validation error is cleared.
     */
    fun setCustomerName(value: String) = updateCreate { it.copy(customerName = value.take(300), error = null) }
    fun setProductQuery(value: String) = updateCreate { it.copy(productQuery = value.take(100)) }

    fun searchResults(): List<Triple<Long, String, Double>> {
        val q = _uiState.value.create.productQuery.trim()
        // Products already on the quotation are hidden, so each product appears on at most one
        // line. At most 8 of the other matches are shown.
        val pool = allProducts.filter { p -> _uiState.value.create.lines.none { it.productId == p.first } }
        // An empty query returns the first 8 remaining products. Otherwise matching is a
        // case-insensitive substring test on the name, so "tea" matches "Green Tea".
        return if (q.isEmpty()) pool.take(8)
        else pool.filter { it.second.contains(q, ignoreCase = true) }.take(8)
    }

    /**
     * New lines start at quantity 1 with the catalog price. This method does not check for
     * duplicates; it relies on searchResults hiding products already on a line.
     */
    fun addProduct(productId: Long, name: String, price: Double) {
        updateCreate {
            it.copy(
                productQuery = "",
                lines = it.lines + QuotationLineUi(productId, name, 1.0, price),
                error = null
            )
        }
    }

    /**
     * An out-of-range index or a quantity of zero or less leaves the state unchanged.
     */
    fun setLineQuantity(index: Int, quantity: Double) {
        updateCreate { c ->
            if (index !in c.lines.indices || quantity <= 0) c
            else c.copy(lines = c.lines.toMutableList().also { l ->
                l[index] = l[index].copy(quantity = quantity)
            }, error = null)
        }
    }

    fun setLinePrice(index: Int, price: String) {
        // Everything except digits and dots is stripped first, so "1,250.5" becomes 1250.5. Input
        // that still does not parse, such as "1.2.3", returns early and keeps the previous price.
        val parsed = price.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: return
        updateCreate { c ->
            if (index !in c.lines.indices) c
            else c.copy(lines = c.lines.toMutableList().also { l ->
                l[index] = l[index].copy(unitPrice = parsed)
            }, error = null)
        }
    }

    fun linePriceText(index: Int): String {
        val lines = _uiState.value.create.lines
        if (index !in lines.indices) return ""
        val p = lines[index].unitPrice
        // Whole prices drop the decimal part, so 250.0 shows as "250" and 12.5 stays "12.5".
        return if (p == p.toLong().toDouble()) p.toLong().toString() else p.toString()
    }

    fun removeLine(index: Int) {
        updateCreate { c ->
            if (index !in c.lines.indices) c
            else c.copy(lines = c.lines.toMutableList().also { it.removeAt(index) })
        }
    }

    /**
     * Client-side total only; it is not sent with the request. Example: 2 × 150 + 1 × 99.5 =
     * 399.5, and no lines gives 0.0.
     */
    fun quotationTotal(): Double =
        _uiState.value.create.lines.sumOf { it.quantity * it.unitPrice }

    /**
     * Every create-dialog change goes through this read-modify-write. A transform that returns its
     * input unchanged is a no-op.
     */
    private fun updateCreate(transform: (CreateQuotationState) -> CreateQuotationState) {
        _uiState.value = _uiState.value.copy(create = transform(_uiState.value.create))
    }

    /**
     * The request body is built from the snapshot c taken here, so edits made during the save are
     * not sent.
     */
    fun submitCreate() {
        val c = _uiState.value.create
        // The isSaving flag blocks a second submit until the first one finishes.
        if (c.isSaving) return
        if (c.lines.isEmpty()) {
            updateCreate { it.copy(error = "Add at least one product") }
            return
        }
        updateCreate { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                // Each line is sent with its product_id, quantity and unit_price. customer_name is
                // sent trimmed, and only when it is not blank.
                val body = buildMap<String, Any> {
                    put("items", c.lines.map { l ->
                        mutableMapOf<String, Any>(
                            "product_id" to l.productId,
                            "quantity" to l.quantity
                        ).also { it["unit_price"] = l.unitPrice }
                    })
                    if (c.customerName.isNotBlank()) put("customer_name", c.customerName.trim())
                }
                val response = apiService.createQuotation(body)
                if (response.isSuccessful) {
                    // On success the dialog is reset and closed, and the list is reloaded so the
                    // new quotation appears.
                    _uiState.value = _uiState.value.copy(
                        message = "Quotation created",
                        create = CreateQuotationState()
                    )
                    refresh()
                } else {
                    // Prefers the server's JSON "error" text. If that is absent, the message falls
                    // back to the HTTP status code.
                    val detail = response.errorBody()?.string().orEmpty()
                    updateCreate {
                        it.copy(
                            isSaving = false,
                            error = parseError(detail)
                                ?: "Server rejected the quotation (HTTP ${response.code()})"
                        )
                    }
                }
            } catch (e: Exception) {
                // The error stays inside the dialog and isSaving is cleared so the user can retry.
                updateCreate { it.copy(isSaving = false, error = e.message ?: "Could not create quotation") }
            }
        }
    }

    // --- Status / convert ---
    fun openStatusDialog(entry: QuotationEntryUi) {
        _uiState.value = _uiState.value.copy(statusDialogFor = entry)
    }

    fun closeStatusDialog() {
        // The dialog cannot close while a status update or conversion is running.
        if (_uiState.value.isUpdatingStatus || _uiState.value.isConverting) return
        _uiState.value = _uiState.value.copy(statusDialogFor = null)
    }

    fun setStatus(status: String) {
        val entry = _uiState.value.statusDialogFor ?: return
        // Choosing "converted" uses the conversion endpoint instead of a plain status update.
        if (status == "converted") {
            convertToInvoice(entry)
            return
        }
        if (_uiState.value.isUpdatingStatus) return
        _uiState.value = _uiState.value.copy(isUpdatingStatus = true)
        viewModelScope.launch {
            try {
                // Any other status string is sent to the server exactly as given.
                val response = apiService.updateQuotationStatus(entry.id, mapOf("status" to status))
                if (response.isSuccessful) {
                    // The message capitalises only the first letter, so "accepted" shows as
                    // "Accepted".
                    _uiState.value = _uiState.value.copy(
                        message = "Status updated to ${status.replaceFirstChar { it.uppercase() }}",
                        statusDialogFor = null,
                        isUpdatingStatus = false
                    )
                    refresh()
                } else {
                    val detail = response.errorBody()?.string().orEmpty()
                    // On failure the dialog stays open and the reason goes to message, not error.
                    _uiState.value = _uiState.value.copy(
                        isUpdatingStatus = false,
                        message = parseError(detail) ?: "Could not update status"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isUpdatingStatus = false,
                    message = e.message ?: "Could not update status"
                )
            }
        }
    }

    /** Asks the backend to convert the quotation into a server invoice. */
    fun convertToInvoice(entry: QuotationEntryUi) {
        // Either request in flight blocks a second one.
        if (_uiState.value.isConverting || _uiState.value.isUpdatingStatus) return
        // A quotation that already has an invoice id closes the dialog without a request. The
        // message names the stored invoice number, or says "an invoice" if that number is blank.
        if (entry.convertedInvoiceId != null) {
            _uiState.value = _uiState.value.copy(
                statusDialogFor = null,
                message = "Already converted to ${entry.convertedInvoiceNumber.ifBlank { "an invoice" }}"
            )
            return
        }
        _uiState.value = _uiState.value.copy(isConverting = true, error = null)
        viewModelScope.launch {
            try {
                val response = apiService.convertQuotation(entry.id, emptyMap())
                if (response.isSuccessful) {
                    // invoice_number and an optional warnings list are read from the reply.
                    // Warnings are joined with newlines and added to the message after a dash.
                    val body = response.body().orEmpty()
                    val number = body["invoice_number"]?.toString().orEmpty()
                    val warnings = (body["warnings"] as? List<*>)
                        ?.mapNotNull { it?.toString() }
                        ?.joinToString("\n")
                        .orEmpty()
                    _uiState.value = _uiState.value.copy(
                        isConverting = false,
                        statusDialogFor = null,
                        message = "Converted to ${number.ifBlank { "invoice" }}" +
                            if (warnings.isNotBlank()) " — $warnings" else ""
                    )
                    refresh()
                    // The invoice list is fetched again after refresh so the new invoice shows up
                    // there as well.
                    invoiceRepository.fetchRemoteInvoices()
                } else {
                    val detail = response.errorBody()?.string().orEmpty()
                    _uiState.value = _uiState.value.copy(
                        isConverting = false,
                        message = parseError(detail) ?: "Could not convert quotation"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isConverting = false,
                    message = e.message ?: "Could not convert quotation"
                )
            }
        }
    }

    // --- Share ---
    fun shareQuotation(entry: QuotationEntryUi) {
        // One bullet per item, for example "• Pen x2 @ ₹10 = ₹20", with whole numbers shown
        // without decimals.
        val lines = entry.items.joinToString("\n") { item ->
            "• ${item.productName} x${trimNum(item.quantity)} @ ₹${trimNum(item.unitPrice)} = ₹${trimNum(item.total)}"
        }
        val text = buildString {
            append("Quotation ${entry.quotationNumber}\n")
            append("Customer: ${entry.customerName}\n")
            append(lines).append("\n")
            append("Total: ₹${trimNum(entry.grandTotal)}")
            // The validity line is added only when the server supplied a date.
            if (entry.validUntil.isNotBlank()) append("\nValid until: ${entry.validUntil}")
            append("\nStatus: ${entry.status}\n")
        }.trim()
        // The text waits in pendingShare until the UI has used it and calls clearPendingShare.
        _uiState.value = _uiState.value.copy(pendingShare = text)
    }

    fun clearPendingShare() {
        _uiState.value = _uiState.value.copy(pendingShare = null)
    }

    private fun trimNum(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

    /**
     * Returns the "error" member of a JSON object body. Text that is not JSON, or is not a JSON
     * object, yields null so callers use their own fallback message.
     */
    private fun parseError(raw: String): String? = try {
        JsonParser.parseString(raw).asJsonObject.get("error")?.asString
    } catch (_: Exception) {
        null
    }
}
