/*
 * A Hilt view model that lists proformas from the server in pages of 100, lets the user build and
 * submit a new proforma from the locally stored active products, converts a proforma into an
 * invoice, and prepares share text. All screen state lives in one MutableStateFlow of
 * ProformaUiState, and every action writes a copy of the current value with only its own fields
 * changed. refresh restarts paging at page 1 and cancels any running loadMore, while loadMore
 * appends the next page and advances the page counter. The create modal's draft sits in the create
 * sub-state and is edited through updateCreate. Successful submits and conversions call refresh so
 * the list matches the server.
 */
package com.lanvitra.app.ui.proformas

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
class ProformaViewModel @Inject constructor(
    private val apiService: ApiService,
    private val productRepository: ProductRepository,
    private val invoiceRepository: InvoiceRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProformaUiState())
    val uiState: StateFlow<ProformaUiState> = _uiState.asStateFlow()
    /**
     * Holds server id, name and selling price for each active product that has a server id; it
     * stays empty until loadProducts finishes and is reset to empty if reading fails.
     */
    private var allProducts: List<Triple<Long, String, Double>> = emptyList()
    /**
     * The last page merged into proformas: refresh sets it to 1 and each successful loadMore adds
     * one, so the next request asks for page + 1.
     */
    private var page = 1
    // The page fetch in flight, which a refresh cancels so its stale page is not appended.
    private var moreJob: Job? = null

    /**
     * Both loads launch their own coroutines, so no order between them is guaranteed.
     */
    init {
        refresh()
        loadProducts()
    }

    private fun loadProducts() {
        viewModelScope.launch {
            try {
                // first() reads only the current emission, so later catalogue changes are seen
                // only when loadProducts runs again, as openCreate does.
                allProducts = productRepository.allProducts.first()
                    .filter { it.serverId != null && it.isActive }
                    .map { Triple(it.serverId ?: 0L, it.name, it.sellingPrice) }
            } catch (e: Exception) {
                allProducts = emptyList()
            }
        }
    }

    fun refresh() {
        // Cancelling the pending page fetch keeps a page of the old list from being appended after
        // the fresh first page replaces it.
        moreJob?.cancel()
        viewModelScope.launch {
            // The existing proformas stay visible while loading; only the error is cleared.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = apiService.getProformas(page = 1, pageSize = 100)
                if (response.isSuccessful) {
                    val body = response.body()
                    val items = PagedResults.items(body)
                    // page is reset only on success, so a failed refresh keeps the old list, page
                    // counter and hasMore.
                    page = 1
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loaded = true,
                        proformas = items.mapNotNull { parse(it) },
                        hasMore = PagedResults.hasMore(body)
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loaded = true,
                        error = "Could not load proformas (HTTP ${response.code()})"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    loaded = true,
                    error = e.message ?: "Could not load proformas"
                )
            }
        }
    }

    fun loadMore() {
        // Example: after a refresh with hasMore true and page 1, this requests page 2; nothing is
        // fetched while the first page or another page is loading.
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        moreJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            try {
                val response = apiService.getProformas(page = page + 1, pageSize = 100)
                if (response.isSuccessful) {
                    val body = response.body()
                    val items = PagedResults.items(body)
                    // The counter moves only after a successful response, so a failed page is
                    // requested again with the same number on the next call.
                    page += 1
                    _uiState.value = _uiState.value.copy(
                        isLoadingMore = false,
                        proformas = _uiState.value.proformas + items.mapNotNull { parse(it) },
                        hasMore = PagedResults.hasMore(body)
                    )
                } else {
                    // Page failures set no error and leave hasMore as it was, so a later loadMore
                    // retries.
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoadingMore = false)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(raw: Map<*, *>): ProformaEntryUi? {
        // An entry without a numeric id yields null, and the callers' mapNotNull drops it.
        val id = (raw["id"] as? Number)?.toLong() ?: return null
        val items = (raw["items"] as? List<*> ?: emptyList<Any>()).map { item ->
            val m = item as Map<String, Any?>
            ProformaItemUi(
                productId = (m["product_id"] as? Number)?.toLong() ?: 0L,
                productName = m["product_name"]?.toString() ?: "",
                quantity = num(m["quantity"]),
                unitPrice = num(m["unit_price"]),
                total = num(m["total"])
            )
        }
        return ProformaEntryUi(
            id = id,
            proformaNumber = raw["proforma_number"]?.toString() ?: "",
            customerName = raw["customer_name"]?.toString() ?: "",
            status = raw["status"]?.toString() ?: "",
            grandTotal = num(raw["grand_total"]),
            date = raw["date"]?.toString() ?: "",
            items = items,
            convertedInvoiceId = (raw["converted_to_invoice_id"] as? Number)?.toLong(),
            convertedInvoiceNumber = raw["converted_invoice_number"]?.toString() ?: ""
        )
    }

    /**
     * Takes JSON numbers or numeric strings: 12 gives 12.0, "12.50" gives 12.5, and null or "abc"
     * give 0.0.
     */
    private fun num(value: Any?): Double =
        (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: 0.0

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    fun openCreate() {
        // Refetch the active-product catalogue without waiting; the modal
        // opens with whatever is currently in allProducts.
        loadProducts()
        // A new CreateProformaState discards any earlier draft.
        _uiState.value = _uiState.value.copy(create = CreateProformaState(visible = true))
    }
    fun closeCreate() {
        // Closing is ignored while saving, so the pending submit's result lands on the same draft.
        if (_uiState.value.create.isSaving) return
        _uiState.value = _uiState.value.copy(create = CreateProformaState())
    }
    /**
     * Input is cut to 300 characters for the name and 100 for the query.
     */
    fun setCustomerName(value: String) = updateCreate { it.copy(customerName = value.take(300), error = null) }
    fun setProductQuery(value: String) = updateCreate { it.copy(productQuery = value.take(100)) }

    fun searchResults(): List<Triple<Long, String, Double>> {
        val q = _uiState.value.create.productQuery.trim()
        // Already-added products are removed before results are limited to eight, so up to eight
        // other matches come back.
        val used = _uiState.value.create.lines.map { it.productId }.toSet()
        val free = allProducts.filter { it.first !in used }
        // Example: with 20 products and 3 already added, an empty query returns the first 8 of the
        // remaining 17.
        return if (q.isEmpty()) free.take(8) else free.filter { it.second.contains(q, ignoreCase = true) }.take(8)
    }

    /** Append a product to the proforma cart with quantity 1 and the
     *  given price as unit price, and clear the search query. */
    fun addProduct(productId: Long, name: String, price: Double) = updateCreate {
        it.copy(
            lines = it.lines + ProformaLineUi(productId, name, 1.0, price),
            productQuery = "",
            error = null
        )
    }

    /** Set the quantity for one line. Fractional quantities are allowed;
     *  zero or negative values are ignored. */
    fun setLineQuantity(index: Int, quantity: Double) = updateCreate { s ->
        if (index !in s.lines.indices || quantity <= 0.0) return@updateCreate s
        // Out-of-range indices are ignored, so a stale index from the screen changes nothing.
        val lines = s.lines.toMutableList(); lines[index] = lines[index].copy(quantity = quantity); s.copy(lines = lines, error = null)
    }

    /** Set the unit price for one line. Only digits and "." are kept;
     *  input that still doesn't parse as a number is ignored. */
    fun setLinePrice(index: Int, price: String) {
        // Example: "1,250.5" becomes "1250.5" and then 1250.5, while "1.2.3" still fails to parse
        // and leaves the price unchanged.
        val cleaned = price.filter { it.isDigit() || it == '.' }
        val value = cleaned.toDoubleOrNull() ?: return
        updateCreate { s ->
            if (index !in s.lines.indices) return@updateCreate s
            val lines = s.lines.toMutableList(); lines[index] = lines[index].copy(unitPrice = value); s.copy(lines = lines, error = null)
        }
    }

    /** Display text for a line's price (drops trailing zeroes so a
     *  unit-price of 100.0 shows as "100" not "100.0"). */
    fun linePriceText(index: Int): String {
        val line = _uiState.value.create.lines.getOrNull(index) ?: return ""
        // Example: 99.5 is not whole, so it shows as "99.5".
        return if (line.unitPrice == line.unitPrice.toLong().toDouble()) line.unitPrice.toLong().toString()
        else line.unitPrice.toString()
    }

    /** Remove a line from the cart entirely. */
    fun removeLine(index: Int) = updateCreate { s ->
        if (index !in s.lines.indices) return@updateCreate s
        val lines = s.lines.toMutableList(); lines.removeAt(index); s.copy(lines = lines)
    }

    /** Sum of quantity × unit price over the cart lines. */
    fun proformaTotal(): Double = _uiState.value.create.lines.sumOf { line -> line.quantity * line.unitPrice }

    /**
     * Every draft edit goes through here, so the other uiState fields keep their current values.
     */
    private fun updateCreate(transform: (CreateProformaState) -> CreateProformaState) = _uiState.value.let { _uiState.value = it.copy(create = transform(it.create)) }

    /** Submit the proforma to the server. On success the modal closes,
     *  the list refetches and a success message is set. Customer name
     *  is optional; items must have at least one line. */
    fun submitCreate() {
        // The request body is built from this snapshot, taken before isSaving is set.
        val s = _uiState.value.create
        if (s.isSaving) return
        // With no lines, an error is set and no request is sent.
        if (s.lines.isEmpty()) { updateCreate { it.copy(error = "Add at least one product") }; return }
        updateCreate { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                val items = s.lines.map { line ->
                    mutableMapOf<String, Any>(
                        "product_id" to line.productId,
                        "quantity" to line.quantity,
                        "unit_price" to line.unitPrice
                    )
                }
                val body = mutableMapOf<String, Any>("items" to items)
                // A blank name is left out of the body; any other name is sent trimmed.
                if (s.customerName.isNotBlank()) body["customer_name"] = s.customerName.trim()
                val response = apiService.createProforma(body)
                if (response.isSuccessful) {
                    // Replacing the draft with a fresh state hides the modal and clears isSaving
                    // in one write.
                    _uiState.value = _uiState.value.copy(
                        create = CreateProformaState(),
                        message = "Proforma created"
                    )
                    refresh()
                } else {
                    val err = response.errorBody()?.string().orEmpty()
                    // The server's "error" text is used when the body carries one; otherwise the
                    // HTTP code is shown.
                    updateCreate { it.copy(isSaving = false, error = parseError(err) ?: "Server rejected the proforma (HTTP ${response.code()})") }
                }
            } catch (e: Exception) {
                updateCreate { it.copy(isSaving = false, error = e.message ?: "Could not create proforma") }
            }
        }
    }

    /** Convert one proforma into an invoice. On success the banner
     *  shows the new invoice number and any warnings the server
     *  returned; failures are reported through the same banner. */
    fun convertToInvoice(entry: ProformaEntryUi) {
        // Only one conversion runs at a time across all entries.
        if (_uiState.value.isConverting) return
        // Entries the server already marks as converted never trigger a second conversion request;
        // the banner reuses message.
        if (entry.convertedInvoiceId != null) {
            // Already converted; show the existing invoice number instead.
            _uiState.value = _uiState.value.copy(
                message = "Already converted to ${entry.convertedInvoiceNumber.ifBlank { "an invoice" }}"
            )
            return
        }
        // convertingId records which entry is being converted until a result or failure clears it.
        _uiState.value = _uiState.value.copy(isConverting = true, convertingId = entry.id)
        viewModelScope.launch {
            try {
                val response = apiService.convertProforma(entry.id, emptyMap())
                if (response.isSuccessful) {
                    val body = response.body() ?: emptyMap<String, Any?>()
                    val invNo = body["invoice_number"]?.toString().orEmpty()
                    // Example: invoice_number "INV-7" with warnings ["Low stock", "Price changed"]
                    // gives "Converted to INV-7 — Low stock" followed by "Price changed" on a new
                    // line.
                    val warnings = (body["warnings"] as? List<*>)
                        ?.mapNotNull { it?.toString() }
                        ?.joinToString("\n")
                        .orEmpty()
                    val msg = buildString {
                        append("Converted to ${invNo.ifBlank { "invoice" }}")
                        if (warnings.isNotBlank()) append(" — $warnings")
                    }
                    _uiState.value = _uiState.value.copy(
                        isConverting = false,
                        convertingId = null,
                        message = msg
                    )
                    // refresh launches its own coroutine and returns at once; an exception from
                    // fetchRemoteInvoices is caught below and replaces the success message.
                    refresh()
                    // Refresh the invoice list so the new invoice appears there.
                    invoiceRepository.fetchRemoteInvoices()
                } else {
                    val err = response.errorBody()?.string().orEmpty()
                    _uiState.value = _uiState.value.copy(
                        isConverting = false,
                        convertingId = null,
                        message = parseError(err) ?: "Could not convert proforma"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isConverting = false,
                    convertingId = null,
                    message = e.message ?: "Could not convert proforma"
                )
            }
        }
    }

    /** Build shareable text for a proforma and store it as the pending
     *  share for the screen to send. */
    fun shareProforma(entry: ProformaEntryUi) {
        // Example: quantity 2.0, unit price 50.0 and total 100.0 for "Pen" give "• Pen x2 @ ₹50 =
        // ₹100".
        val itemsBlock = entry.items.joinToString("\n") { i ->
            "• ${i.productName} x${trimNum(i.quantity)} @ ₹${trimNum(i.unitPrice)} = ₹${trimNum(i.total)}"
        }
        val text = buildString {
            append("Proforma ${entry.proformaNumber}\n")
            append("Customer: ${entry.customerName}\n")
            append("$itemsBlock\n")
            append("Total: ₹${trimNum(entry.grandTotal)}\n")
            // Only the date line is left out when empty; the other lines always print, even with
            // blank values.
            if (entry.date.isNotBlank()) append("Date: ${entry.date}\n")
            append("Status: ${entry.status}\n")
        }
        // trim drops the final newline left by the last append.
        _uiState.value = _uiState.value.copy(pendingShareText = text.trim())
    }

    /** Clears the pending share text once the screen has handled it. */
    fun clearPendingShare() {
        _uiState.value = _uiState.value.copy(pendingShareText = null)
    }

    /**
     * Uses the same whole-number rule as linePriceText: 3.0 gives "3", 2.5 gives "2.5".
     */
    private fun trimNum(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

    private fun parseError(raw: String): String? {
        // Example: {"error":"Out of stock"} gives "Out of stock"; a body that is not a JSON
        // object, lacks "error" or holds a non-string value gives null.
        return try { JsonParser.parseString(raw).asJsonObject.get("error")?.asString } catch (_: Exception) { null }
    }
}
