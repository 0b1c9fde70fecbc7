package com.lanvitra.app.ui.purchasereturns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.lanvitra.app.data.repository.ProductRepository
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Client state for the purchase-return screen.
 *  - [refresh] lists returns.
 *  - Create composes items against the locally cached product catalogue and
 *    submits them; on success it refreshes the cached products.
 */
@HiltViewModel
class PurchaseReturnViewModel @Inject constructor(
    private val apiService: ApiService,
    private val productRepository: ProductRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PurchaseReturnUiState())
    val uiState: StateFlow<PurchaseReturnUiState> = _uiState.asStateFlow()

    /** Cached products as (serverId, name, costPrice). */
    private var allProducts: List<Triple<Long, String, Double>> = emptyList()
    private var suppliers: List<SupplierOption> = emptyList()

    init {
        refresh()
        loadProducts()
        loadSuppliers()
    }

    private fun loadProducts() {
        viewModelScope.launch {
            try {
                // Only the first emission of the repository flow is taken, so later changes to the
                // catalogue do not update this list until loadProducts runs again.
                allProducts = productRepository.allProducts.first()
                    .filter { it.serverId != null && it.isActive }
                    .map { Triple(it.serverId ?: 0L, it.name, it.costPrice) }
            } catch (e: Exception) {
                allProducts = emptyList()
            }
        }
    }

    private fun loadSuppliers() {
        viewModelScope.launch {
            try {
                // Only the first page of up to 200 suppliers is loaded; entries with a
                // non-positive id or a blank name are skipped. A non-success response keeps the
                // previous list.
                val resp = apiService.getSuppliers(page = 1, pageSize = 200)
                if (resp.isSuccessful) {
                    suppliers = resp.body()?.results.orEmpty()
                        .filter { it.id > 0 && it.name.isNotBlank() }
                        .map { SupplierOption(it.id, it.name) }
                }
            } catch (e: Exception) {
                // The previous list is kept, as on a non-success response; an open form says why.
                updateCreate { it.copy(error = "Could not load suppliers") }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val resp = apiService.getPurchaseReturns(page = 1, pageSize = 100)
                if (resp.isSuccessful) {
                    val items = PagedResults.items(resp.body())
                        .mapNotNull { parse(it) }
                    _uiState.value = _uiState.value.copy(returns = items, isLoading = false, loaded = true)
                } else {
                    _uiState.value = _uiState.value.copy(
                        error = "Could not load purchase returns (HTTP ${resp.code()})",
                        isLoading = false, loaded = true,
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Could not load purchase returns",
                    isLoading = false, loaded = true,
                )
            }
        }
    }

    private fun parse(raw: Map<*, *>): PurchaseReturnEntryUi? {
        // An entry without a numeric id is dropped from the list rather than shown.
        val id = (raw["id"] as? Number)?.toLong() ?: return null
        return PurchaseReturnEntryUi(
            id = id,
            returnNumber = raw["return_number"]?.toString().orEmpty(),
            supplierName = raw["supplier_name"]?.toString().orEmpty(),
            status = raw["status"]?.toString().orEmpty(),
            reason = raw["reason"]?.toString().orEmpty(),
            total = num(raw["total"]),
            date = raw["date"]?.toString().orEmpty(),
            items = (raw["items"] as? List<*>).orEmpty().map { entry ->
                val m = entry as Map<*, *>
                // A missing or non-numeric product_id becomes 0, and missing amounts become 0.0
                // via num.
                ReturnItemUi(
                    productId = (m["product_id"] as? Number)?.toLong() ?: 0L,
                    productName = m["product_name"]?.toString().orEmpty(),
                    quantity = num(m["quantity"]),
                    unitCost = num(m["unit_cost"]),
                    total = num(m["total"]),
                )
            },
        )
    }

    /**
     * Accepts both JSON numbers and numeric strings, e.g. "12.50" gives 12.5; anything else,
     * including null, gives 0.0.
     */
    private fun num(value: Any?): Double =
        (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: 0.0

    fun clearMessage() { _uiState.value = _uiState.value.copy(message = null) }

    // ── Create ──

    fun openCreate() {
        // Refetch suppliers on each open; the form starts from the currently cached list.
        loadSuppliers()
        // loadSuppliers runs asynchronously, so on the first open the form may get an empty list;
        // a later open picks up the fetched suppliers.
        _uiState.value = _uiState.value.copy(create = CreateReturnState(visible = true, suppliers = suppliers))
    }

    fun closeCreate() {
        if (_uiState.value.create.isSaving) return
        _uiState.value = _uiState.value.copy(create = CreateReturnState())
    }

    // ── Supplier selection (live search → pick one) ──

    fun setSupplierQuery(value: String) = updateCreate { it.copy(supplierQuery = value.take(100), error = null) }

    /** Suppliers matching the typed query (all, if blank) — capped for display. */
    fun supplierSearchResults(): List<SupplierOption> {
        val c = _uiState.value.create
        val q = c.supplierQuery.trim()
        // With a blank query the first eight cached suppliers are offered; otherwise up to eight
        // case-insensitive name matches are shown.
        val pool = if (q.isEmpty()) c.suppliers.take(8)
        else c.suppliers.filter { it.name.contains(q, ignoreCase = true) }.take(8)
        // Hide the already-selected supplier from the results.
        return pool.filter { it.id != c.selectedSupplierId }
    }

    fun selectSupplier(id: Long, name: String) = updateCreate {
        // A non-positive id (the clear button) leaves no supplier selected, so submit asks for one.
        it.copy(supplierQuery = "", selectedSupplierId = id.takeIf { it > 0 }, selectedSupplierName = name, error = null)
    }

    // ── Custom product (live search → pick one) ──

    fun setProductQuery(value: String) = updateCreate { it.copy(productQuery = value.take(100)) }

    /** Products matching the typed query (all, if blank) — capped for display. */
    fun productSearchResults(): List<Triple<Long, String, Double>> {
        val q = _uiState.value.create.productQuery.trim()
        // Hide products already added as a line (only show free ones).
        val added = _uiState.value.create.lines.map { it.productId }.toSet()
        // A product already added as a line is hidden, so each product appears at most once in the
        // lines. The filter runs before take(8), so up to eight free results show.
        val pool = allProducts.filter { it.first !in added }
        return if (q.isEmpty()) pool.take(8)
        else pool.filter { it.second.contains(q, ignoreCase = true) }.take(8)
    }

    /** Add a product chosen from the search as a line, then clear the search. */
    fun addProduct(productId: Long, name: String, cost: Double) = updateCreate {
        it.copy(
            productQuery = "",
            lines = it.lines + ReturnLineUi(productId, name, quantity = 1.0, unitCost = cost),
            error = null,
        )
    }

    fun setLineQuantity(index: Int, quantity: Double) = updateCreate {
        // Out-of-range indexes and non-positive quantities return the state unchanged, so a line's
        // quantity is always above zero.
        if (index < 0 || index >= it.lines.size || quantity <= 0) return@updateCreate it
        val updated = it.lines.toMutableList()
        updated[index] = updated[index].copy(quantity = quantity)
        it.copy(lines = updated, error = null)
    }

    /** The cost is typed free-form: characters other than digits and '.' are dropped,
     *  and input that still doesn't parse is ignored. */
    fun setLineCost(index: Int, cost: String) {
        // Dropping every character but digits and '.' means "1,5" becomes 15 and a minus sign is
        // ignored; input such as "1.2.3" or "" fails to parse and leaves the cost unchanged.
        val parsed = cost.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: return
        updateCreate {
            if (index < 0 || index >= it.lines.size) return@updateCreate it
            val updated = it.lines.toMutableList()
            updated[index] = updated[index].copy(unitCost = parsed)
            it.copy(lines = updated, error = null)
        }
    }

    /** Display value for a line's cost field; whole numbers are shown without a decimal part. */
    fun lineCostText(index: Int): String {
        val lines = _uiState.value.create.lines
        if (index !in lines.indices) return ""
        val p = lines[index].unitCost
        // Whole values print without ".0", e.g. 12.0 shows as "12" while 12.5 stays "12.5".
        return if (p == p.toLong().toDouble()) p.toLong().toString() else p.toString()
    }

    fun removeLine(index: Int) = updateCreate {
        if (index < 0 || index >= it.lines.size) return@updateCreate it
        val updated = it.lines.toMutableList()
        updated.removeAt(index)
        it.copy(lines = updated)
    }

    fun setReason(value: String) = updateCreate { it.copy(reason = value.take(500)) }

    /**
     * Sum of quantity × unit cost over all lines, e.g. 2 × 3.5 + 1 × 4.0 = 11.0.
     */
    fun returnTotal(): Double = _uiState.value.create.lines.sumOf { it.quantity * it.unitCost }

    private fun updateCreate(transform: (CreateReturnState) -> CreateReturnState) {
        _uiState.value = _uiState.value.copy(create = transform(_uiState.value.create))
    }

    fun submitCreate() {
        val c = _uiState.value.create
        // Blocks a second submit while a request is in flight; closeCreate honours the same flag,
        // so the form cannot be reset mid-save.
        if (c.isSaving) return
        if (c.selectedSupplierId == null) { updateCreate { it.copy(error = "Select a supplier") }; return }
        if (c.lines.isEmpty()) { updateCreate { it.copy(error = "Add at least one product") }; return }
        if (c.lines.any { it.unitCost <= 0.0 }) {
            updateCreate { it.copy(error = "Every line needs a cost greater than zero") }; return
        }
        // Validation runs on the snapshot taken above, and the request body is built from that
        // same snapshot, so edits made after this point are not sent.
        updateCreate { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                val body: MutableMap<String, Any> = mutableMapOf(
                    "supplier_id" to (c.selectedSupplierId ?: 0L),
                    "items" to c.lines.map {
                        mapOf(
                            "product_id" to it.productId,
                            "quantity" to it.quantity,
                            "unit_cost" to it.unitCost,
                        )
                    },
                )
                // The reason field is sent only when it is non-blank, and it is trimmed first.
                if (c.reason.isNotBlank()) body["reason"] = c.reason.trim()

                val resp = apiService.createPurchaseReturn(body)
                if (resp.isSuccessful) {
                    // Replacing the create state also clears isSaving and closes the form; the
                    // failure paths below instead keep the lines and reset only isSaving.
                    _uiState.value = _uiState.value.copy(
                        message = "Purchase return created",
                        create = CreateReturnState(),
                    )
                    // refresh launches its own coroutine, so the product re-fetch below does not
                    // wait for the list reload.
                    refresh()
                    // Pull fresh products so cached stock is up to date.
                    productRepository.fetchAndCacheProducts()
                } else {
                    val err = resp.errorBody()?.string().orEmpty()
                    updateCreate {
                        it.copy(isSaving = false, error = parseError(err) ?: "Server rejected the return (HTTP ${resp.code()})")
                    }
                }
            } catch (e: Exception) {
                updateCreate { it.copy(isSaving = false, error = e.message ?: "Could not create purchase return") }
            }
        }
    }

    private fun parseError(raw: String): String? = try {
        // Returns the server's "error" string when the body is a JSON object that has one;
        // anything else yields null, and the caller falls back to the HTTP code.
        JsonParser.parseString(raw).asJsonObject.get("error")?.asString
    } catch (e: Exception) { null }
}
