/*
 * Holds the state of a bill-editing screen. load fetches an invoice by its server id and turns its
 * items into editable lines backed by locally cached products. The setters then change lines,
 * discounts and GST type inside one state flow. save and cancelBill send the result to the invoice
 * repository; after a successful call they refresh the Room copy, but only when a local id maps to
 * that server id. Every change replaces the whole state through copy, so observers never see a
 * half-updated bill. cancelBill does nothing until load has stored an id, while save sends
 * whatever id the state holds.
 */
package com.lanvitra.app.ui.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.normalizeGstType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Edits a bill on the server and mirrors it into Room so the offline copy catches up.
 */
@HiltViewModel
class EditBillViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val productRepository: ProductRepository,
) : ViewModel() {

    /**
     * The single writable state; every method below reads the current value and writes back a
     * copy, so no state is kept outside this flow.
     */
    private val _uiState = MutableStateFlow(EditBillUiState())
    val uiState: StateFlow<EditBillUiState> = _uiState.asStateFlow()

    fun load(invoiceId: Long) {
        // Skips the load while one is in flight or when this id is already set. The id is stored
        // before the fetch and cleared again on a failure, so a later load of the same id fetches
        // again.
        if (_uiState.value.isLoading || _uiState.value.invoiceId == invoiceId) return
        _uiState.value = _uiState.value.copy(invoiceId = invoiceId, isLoading = true)
        viewModelScope.launch {
            // The id passed here is the server id; save and cancelBill later reuse it both for the
            // server call and to look up the local Room row.
            invoiceRepository.fetchInvoice(invoiceId).onSuccess { invoice ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    invoiceNumber = invoice["invoice_number"] as? String ?: "",
                    status = invoice["status"] as? String ?: "draft",
                    lines = invoice.linesFromServer(),
                    invoiceDiscount = (invoice["discount"] as? Number)?.toDouble() ?: 0.0,
                    invoiceDiscountType = invoice["discount_type"] as? String ?: "fixed",
                    gstType = normalizeGstType(invoice["gst_type"] as? String),
                    error = null,
                )
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    invoiceId = 0L,
                    isLoading = false,
                    error = e.message ?: "Could not load the bill",
                )
            }
        }
    }

    /**
     * Builds the edit lines from the server's items; overrides and per-item discount survive,
     * but an item whose product is not found locally is skipped.
     */
    private suspend fun Map<String, Any?>.linesFromServer(): List<EditBillLine> {
        // A response without an items list yields no lines rather than failing.
        val items = this["items"] as? List<*>
            ?: emptyList<Any?>()
        return items.mapNotNull { raw ->
            val m = raw as Map<String, Any?>
            // An item without a numeric product_id is dropped before any product lookup.
            val productId = (m["product_id"] as? Number)?.toLong() ?: return@mapNotNull null
            // A product not cached on this device yet is pulled from the server before its line is given up.
            val product = productRepository.getProductByServerId(productId)
                ?: productRepository.fetchAndCacheProducts().let { productRepository.getProductByServerId(productId) }
                ?: productRepository.getProductById(productId)
                ?: return@mapNotNull null
            // Missing numbers fall back to defaults. For example, an item with quantity "2.5" and
            // no unit_price becomes 2.5 units at the product's selling price with 0% discount.
            // cataloguePrice always comes from the local product.
            EditBillLine(
                product = product,
                quantity = m["quantity"].asDouble() ?: 1.0,
                unitPrice = m["unit_price"].asDouble() ?: product.sellingPrice,
                discountPercent = m["discount_percent"].asDouble() ?: 0.0,
                cataloguePrice = product.sellingPrice,
                priceOverrideReason = m["price_override_reason"] as? String ?: "",
            )
        }
    }

    /** Reads a number sent either as a JSON number or as a numeric string. */
    private fun Any?.asDouble(): Double? = when (this) {
        is Number -> toDouble()
        is String -> toDoubleOrNull()
        else -> null
    }

    fun toggleProductSearch() {
        _uiState.value = _uiState.value
            .copy(showProductSearch = !_uiState.value.showProductSearch)
    }

    /**
     * The query is stored even when blank, so the field keeps what the user typed.
     */
    fun search(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        if (query.isBlank()) {
            _uiState.value = _uiState.value.copy(searchResults = emptyList())
            return
        }
        viewModelScope.launch {
            // Only the first emission of the search flow is taken, so the results do not update if
            // the product table changes later.
            val results = productRepository.searchProducts(query).first()
            _uiState.value = _uiState.value.copy(searchResults = results)
        }
    }

    fun addProduct(product: ProductEntity) {
        val current = _uiState.value
        // Lines are matched by the local product id, so adding a product already on the bill
        // raises its quantity by one instead of creating a duplicate line.
        val existing = current.lines.indexOfFirst { it.product.id == product.id }
        val lines = current.lines.toMutableList()
        if (existing >= 0) {
            val l = lines[existing]
            lines[existing] = l.copy(quantity = l.quantity + 1)
        } else {
            lines.add(EditBillLine(product = product))
        }
        // Adding a product also empties the search and hides the panel, ready for the next pick.
        _uiState.value = current.copy(
            lines = lines,
            searchQuery = "",
            searchResults = emptyList(),
            showProductSearch = false,
            error = null,
        )
    }

    fun removeProduct(productId: Long) {
        val current = _uiState.value
        _uiState.value = current.copy(lines = current.lines.filter { it.product.id != productId })
    }

    /**
     * A quantity of zero, a negative value, NaN or infinity removes the line instead of storing an
     * unusable amount.
     */
    fun setQuantity(productId: Long, quantity: Double) {
        if (!quantity.isFinite() || quantity <= 0) {
            removeProduct(productId)
            return
        }
        val current = _uiState.value
        _uiState.value = current.copy(
            lines = current.lines.map {
                if (it.product.id == productId) it.copy(quantity = quantity) else it
            },
        )
    }

    /** Editing a line's price marks it overridden; the reason is required before saving. */
    fun setLinePrice(productId: Long, price: Double, reason: String) {
        // A negative price is ignored silently and leaves the state and any error unchanged.
        if (price < 0) return
        val current = _uiState.value
        _uiState.value = current.copy(
            lines = current.lines.map {
                if (it.product.id != productId) return@map it
                it.copy(
                    unitPrice = price,
                    priceOverrideReason = if (price == it.cataloguePrice) "" else reason,
                )
            },
            error = null,
        )
    }

    fun setLineDiscount(productId: Long, percent: Double) {
        val current = _uiState.value
        _uiState.value = current.copy(
            lines = current.lines.map {
                // The percent is clamped, so 120 becomes 100 and -5 becomes 0; other lines pass
                // through unchanged.
                if (it.product.id == productId) it.copy(discountPercent = percent.coerceIn(0.0, 100.0))
                else it
            },
        )
    }

    fun setInvoiceDiscount(value: Double, type: String) {
        // Any type other than "percentage" is stored as "fixed". A percentage is clamped to
        // 0..100, and a fixed amount only has negatives raised to 0, so ("fixed", -10) stores 0.
        val safeType = if (type == "percentage") "percentage" else "fixed"
        _uiState.value = _uiState.value.copy(
            invoiceDiscount = when (safeType) {
                "percentage" -> value.coerceIn(0.0, 100.0)
                else -> maxOf(0.0, value)
            },
            invoiceDiscountType = safeType,
        )
    }

    fun setGstType(type: String) {
        _uiState.value = _uiState.value.copy(gstType = normalizeGstType(type))
    }

    /**
     * Save the bill; with `finalize` it is also finalised.
     * A price change without a reason is refused.
     */
    fun save(finalize: Boolean) {
        // The snapshot taken here is what gets sent, so edits made after this point are not part
        // of this save.
        val state = _uiState.value
        if (state.lines.isEmpty()) {
            _uiState.value = state.copy(error = "A bill needs at least one item")
            return
        }
        // Only the first offending line is reported, and that line's product name appears in the
        // error.
        val unreasoned = state.lines.firstOrNull {
            it.isPriceOverridden && it.priceOverrideReason.isBlank()
        }
        if (unreasoned != null) {
            _uiState.value = state.copy(
                error = "Add a reason for the price change on ${unreasoned.product.name}",
            )
            return
        }
        // isSaving is set before the coroutine starts, so the screen can block repeat taps while
        // the request runs.
        _uiState.value = state.copy(isSaving = true, error = null)
        viewModelScope.launch {
            val items = state.lines.map { line ->
                mapOf(
                    "product_id" to (line.product.serverId ?: line.product.id),
                    "quantity" to line.quantity,
                    "discount_percent" to line.discountPercent,
                    "unit_price" to line.unitPrice,
                    "price_override_reason" to line.priceOverrideReason,
                )
            }
            invoiceRepository.updateDraftInvoice(
                invoiceId = state.invoiceId,
                items = items,
                discount = state.invoiceDiscount,
                discountType = state.invoiceDiscountType,
                finalize = finalize,
                supplyType = state.gstType,
            ).onSuccess {
                // Room is refreshed only when the bill exists locally; a server-only bill still
                // counts as saved.
                invoiceRepository.getLocalIdByServerId(state.invoiceId)?.let { invoiceRepository.refreshInvoiceRoom(it) }
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    savedSuccessfully = true,
                    message = if (finalize) "Bill finalised" else "Bill saved",
                )
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    error = e.message ?: "Could not save the bill",
                )
            }
        }
    }

    /** Cancel the bill with an optional reason. */
    fun cancelBill(reason: String = "") {
        // An id of 0 means no bill is loaded, either because load never ran or because it failed
        // and reset the id.
        val id = _uiState.value.invoiceId
        if (id == 0L) return
        _uiState.value = _uiState.value.copy(isSaving = true, error = null)
        viewModelScope.launch {
            // On success the status is set locally to cancelled, and the message comes from the
            // repository result.
            invoiceRepository.cancelInvoice(id, reason).onSuccess { message ->
                invoiceRepository.getLocalIdByServerId(id)?.let { invoiceRepository.refreshInvoiceRoom(it) }
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    savedSuccessfully = true,
                    status = "cancelled",
                    message = message,
                )
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    error = e.message ?: "Could not cancel the bill",
                )
            }
        }
    }

    /**
     * Both the success message and the error are cleared together, so one dismiss action hides
     * whichever is shown.
     */
    fun dismissMessage() {
        _uiState.value = _uiState.value.copy(message = null, error = null)
    }
}
