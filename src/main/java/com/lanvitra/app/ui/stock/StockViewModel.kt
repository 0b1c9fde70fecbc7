/*
 * Backs the stock screen with one immutable state snapshot that every action replaces through
 * copy(). Product levels and the low-stock count arrive from two repository flows, and the product
 * list is re-filtered whenever either the products or the search query change. Stock changes go
 * through an adjust sheet: setters edit adjustTarget, confirmAdjust validates it, sends a signed
 * quantity to the repository and then reloads the history. Movement history is paged, with page 1
 * replacing the list and later pages appending to it.
 */
package com.lanvitra.app.ui.stock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the live Stock screen. It pairs two data sources:
 *   - the device's CURRENT levels, from the product cache (reactive Flow), and
 *   - the movement HISTORY, fetched from the backend (paginated).
 *
 * A stock adjustment is written via [ProductRepository.adjustStock], which returns the
 * product's new stock level. If the call fails the error is shown on the adjust sheet.
 */
@HiltViewModel
class StockViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {

    /**
     * The only writable state; every method reads the current value and publishes a modified copy,
     * so fields not named in a copy() keep their values.
     */
    private val _uiState = MutableStateFlow(StockUiState())
    val uiState: StateFlow<StockUiState> = _uiState.asStateFlow()

    /**
     * Keeps the unfiltered latest emission so a query change can re-filter at once without waiting
     * for the cache to emit again.
     */
    private var allProducts: List<ProductEntity> = emptyList()
    /**
     * Last history page fetched successfully; loadMovements resets it to 1 and loadMoreMovements
     * advances it only on success, so a failed page is retried with the same number.
     */
    private var movementPage = 1

    /**
     * Both loaders launch their own coroutines, so products, alerts and page 1 of history load
     * concurrently.
     */
    init {
        observeProducts()
        loadMovements()
    }

    private fun observeProducts() {
        // Current levels — reactive from the local cache.
        viewModelScope.launch {
            productRepository.allProducts.collect { products ->
                allProducts = products
                applyFilter()
            }
        }
        // Low-stock count.
        viewModelScope.launch {
            // Only the number of alerts is kept, not their content.
            productRepository.observeLowStockAlerts().collect { alerts ->
                _uiState.value = _uiState.value.copy(lowStockCount = alerts.size)
            }
        }
    }

    /**
     * The query is stored before filtering because applyFilter reads it back from state.
     */
    fun setQuery(query: String) {
        _uiState.value = _uiState.value.copy(query = query)
        applyFilter()
    }

    private fun applyFilter() {
        val query = _uiState.value.query.trim()
        // Matching is a case-insensitive substring test after trimming, so " 0401 " matches any
        // product whose name, barcode or hsnCode contains "0401"; a blank query shows every
        // product.
        val filtered = if (query.isEmpty()) allProducts else allProducts.filter {
            it.name.contains(query, ignoreCase = true) ||
                it.barcode.contains(query, ignoreCase = true) ||
                it.hsnCode.contains(query, ignoreCase = true)
        }
        _uiState.value = _uiState.value.copy(products = filtered)
    }

    // ── Adjust sheet ────────────────────────────────────────────────────────

    fun openAdjust(product: ProductEntity) {
        _uiState.value = _uiState.value.copy(
            adjustTarget = StockAdjustTarget(product = product),
            error = null,
        )
    }

    fun closeAdjust() {
        // Ignored while a save is running, so the sheet cannot close mid-request; the success path
        // clears adjustTarget itself.
        if (_uiState.value.isSaving) return
        _uiState.value = _uiState.value.copy(adjustTarget = null, error = null)
    }

    /** Toggle between addition (false) and removal (true); resets the type to the first of that direction. */
    fun setRemoveDirection(isRemove: Boolean) {
        // Like every sheet setter, this does nothing when no sheet is open.
        val target = _uiState.value.adjustTarget ?: return
        val types = if (isRemove) target.removeTypes
            else target.addTypes
        // The type lists hold pairs whose first element is the type code; first() needs the chosen
        // list to be non-empty.
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(isRemove = isRemove, movementType = types.first().first),
            error = null,
        )
    }

    fun setMovementType(type: String) {
        val target = _uiState.value.adjustTarget ?: return
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(movementType = type),
            error = null,
        )
    }

    fun setQuantity(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        // Accept only digits and decimal points.
        val cleaned = value.filter { it.isDigit() || it == '.' }.take(10)
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(quantity = cleaned),
            error = null,
        )
    }

    fun setUnitCost(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        // Same cleaning as quantity; an empty result means no cost was given.
        val cleaned = value.filter { it.isDigit() || it == '.' }.take(10)
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(unitCost = cleaned),
            error = null,
        )
    }

    fun setNotes(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        // Notes are capped at 200 characters and are trimmed only when sent.
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(notes = value.take(200)),
            error = null,
        )
    }

    fun setBatchNo(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(batchNo = value.take(100)),
            error = null,
        )
    }

    fun setMfgDate(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        // Ten characters is exactly the length of a YYYY-MM-DD date; the format itself is checked
        // in confirmAdjust.
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(mfgDate = value.take(10)),
            error = null,
        )
    }

    fun setExpiryDate(value: String) {
        val target = _uiState.value.adjustTarget ?: return
        _uiState.value = _uiState.value.copy(
            adjustTarget = target.copy(expiryDate = value.take(10)),
            error = null,
        )
    }

    /**
     * Checks run in order and the first failure sets error and returns before isSaving is touched,
     * so the sheet stays open for correction.
     */
    fun confirmAdjust() {
        val target = _uiState.value.adjustTarget ?: return
        if (_uiState.value.isSaving) return

        val quantity = target.quantity.toDoubleOrNull()
        // Rejects empty, unparseable, zero and negative quantities, e.g. "0" or "1.2.3".
        if (quantity == null || quantity <= 0.0 || !quantity.isFinite()) {
            _uiState.value = _uiState.value.copy(error = "Enter a quantity above 0")
            return
        }
        // A cost is optional but must be valid if given.
        val unitCost = target.unitCost.takeIf { it.isNotBlank() }?.toDoubleOrNull()
        if (target.unitCost.isNotBlank() && (unitCost == null || unitCost < 0.0 || !unitCost.isFinite())) {
            _uiState.value = _uiState.value.copy(error = "Enter a valid unit cost")
            return
        }
        // Optional dates must be ISO dates when given.
        for ((label, raw) in listOf("Mfg date" to target.mfgDate, "Expiry date" to target.expiryDate)) {
            // LocalDate.parse accepts only a real calendar date in ISO form, so an impossible day
            // of the month fails as well as a wrong layout.
            if (raw.isNotBlank() && runCatching { LocalDate.parse(raw) }.isFailure) {
                _uiState.value = _uiState.value.copy(error = "$label must be YYYY-MM-DD")
                return
            }
        }
        // Negative quantity (e.g. damaged) reduces stock; positive adds.
        val signedQuantity = if (target.isRemove) -quantity else quantity

        // isSaving is set before launching, so a second tap returns at the guard above.
        _uiState.value = _uiState.value.copy(isSaving = true, error = null)
        viewModelScope.launch {
            // On success the sheet closes and the new level is shown without a trailing ".0", e.g.
            // 12.0 becomes "12" while 12.5 stays "12.5". On failure adjustTarget is kept, so the
            // user's entries stay on the sheet.
            productRepository.adjustStock(
                localProductId = target.product.id,
                quantity = signedQuantity,
                movementType = target.movementType,
                unitCost = unitCost,
                notes = target.notes.trim(),
                batchNo = target.batchNo.trim(),
                mfgDate = target.mfgDate.trim().takeIf { it.isNotBlank() },
                expiryDate = target.expiryDate.trim().takeIf { it.isNotBlank() },
            ).fold(
                onSuccess = { newStock ->
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        adjustTarget = null,
                        message = "${target.product.name}: stock updated to " +
                            "${newStock.toString().trimEnd('0').trimEnd('.')} ${target.product.unit}",
                    )
                    // Adjusting creates a movement — reload the history.
                    loadMovements()
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        error = error.message ?: "Could not update stock",
                    )
                },
            )
        }
    }

    /**
     * Refreshing re-fetches page 1 and replaces the list.
     */
    fun refresh() = loadMovements()

    fun clearMessage() {
        // Clears both the sheet error and the success message together.
        _uiState.value = _uiState.value.copy(error = null, message = null)
    }

    // ── Movement history ────────────────────────────────────────────────────

    private fun loadMovements() {
        viewModelScope.launch {
            // isLoading is raised inside the coroutine; loadMoreMovements checks it, so no further
            // page starts while page 1 loads. movementsLoaded becomes true only after a successful
            // fetch.
            _uiState.value = _uiState.value.copy(isLoading = true)
            // Online-only: an unreachable backend is an error state (not silently empty).
            productRepository.fetchMovements(page = 1)
                .onSuccess { result ->
                    movementPage = 1
                    // Replace, not append: a refresh re-fetches page 1, and appending
                    // would duplicate every loaded row.
                    _uiState.value = _uiState.value.copy(
                        movements = result.items.mapNotNull(::parseMovement),
                        movementsLoaded = true,
                        movementsHasMore = result.hasMore,
                        isLoading = false,
                        movementsError = null,
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        movementsError = error.message ?: "Could not load stock movements",
                    )
                }
        }
    }

    fun loadMoreMovements() {
        val state = _uiState.value
        // These guards stop overlapping page requests and any request past the last page.
        if (state.isLoading || state.movementsLoadingMore || !state.movementsHasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(movementsLoadingMore = true)
            // Rows dropped by parseMovement are not counted, so a page can add fewer rows than the
            // backend returned.
            productRepository.fetchMovements(page = movementPage + 1)
                .onSuccess { result ->
                    movementPage += 1
                    _uiState.value = _uiState.value.copy(
                        movements = _uiState.value.movements + result.items.mapNotNull(::parseMovement),
                        movementsHasMore = result.hasMore,
                        movementsLoadingMore = false,
                        movementsError = null,
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        movementsLoadingMore = false,
                        movementsError = error.message ?: "Could not load more movements",
                    )
                }
        }
    }

    /**
     * Normalise a backend movement row. Returns null when the id is missing or not numeric;
     * other missing fields fall back to empty values.
     */
    private fun parseMovement(raw: Map<String, Any?>): StockMovementUi? {
        // The id may arrive as a JSON number or a numeric string, e.g. 42.0 gives 42 and "42"
        // gives 42; anything else returns null, and mapNotNull then drops the row.
        val id = (raw["id"] as? Number)?.toLong() ?: raw["id"]?.toString()?.toLongOrNull() ?: return null
        return StockMovementUi(
            id = id,
            productName = raw["product_name"]?.toString().orEmpty(),
            quantityChange = num(raw["quantity_change"]),
            movementType = raw["movement_type"]?.toString().orEmpty(),
            notes = raw["notes"]?.toString().orEmpty(),
            createdBy = raw["created_by"]?.toString().orEmpty(),
            createdAtMillis = parseIsoMillis(raw["created_at"]?.toString().orEmpty()),
        )
    }

    /**
     * Accepts numbers or numeric strings; a missing or unparseable value counts as 0.0.
     */
    private fun num(value: Any?): Double = (value as? Number)?.toDouble()
        ?: value?.toString()?.toDoubleOrNull() ?: 0.0

    /** Best-effort parse of an ISO-8601 timestamp to epoch millis (null if unparseable). */
    private fun parseIsoMillis(raw: String): Long? {
        // The offset form is tried first, then the Instant form; a timestamp that both reject
        // yields null.
        if (raw.isBlank()) return null
        return try {
            OffsetDateTime.parse(raw).toInstant().toEpochMilli()
        } catch (_: Exception) {
            try {
                Instant.parse(raw).toEpochMilli()
            } catch (_: Exception) {
                null
            }
        }
    }
}
