/*
 * Backs a form that creates a new product or edits an existing one, keeping every field as raw
 * text in one AddProductUiState flow that the screen observes. Edits pass through small updater
 * functions that filter the input and mark the form dirty. save() validates all fields
 * synchronously, then in a coroutine checks that the barcode is unique, builds a ProductEntity and
 * hands it, with a stock delta, to ProductRepository. For editing, loadProduct must run first so
 * that the id and the starting stock are known; outcomes are reported through the saved and
 * deleted flags.
 */
package com.lanvitra.app.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.SyncPayloads
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository, and the view model outlives configuration changes, so both the
 * state and originalStock persist across them.
 */
@HiltViewModel
class AddProductViewModel @Inject constructor(
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * This is the single source of truth for the form; every change replaces the whole state with
     * a copy, so collectors always see one consistent snapshot.
     */
    private val _uiState = MutableStateFlow(AddProductUiState())
    val uiState: StateFlow<AddProductUiState> = _uiState.asStateFlow()

    /**
     * Holds the stock as it was when the product was loaded or last saved, and save() subtracts it
     * from the entered stock to get the delta. It stays null for a new product.
     */
    private var originalStock: Double? = null

    /** Loads an existing product for editing. No-op if already loaded or loading. */
    fun loadProduct(productId: Long) {
        // Stops a repeated call, such as one after rotation, from overwriting the user's unsaved
        // edits with the stored values.
        if (_uiState.value.loaded || _uiState.value.isLoading) return
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val product = productRepository.getProductById(productId)
                // An unknown id ends loading with an error and leaves loaded false, so a later
                // call can try again.
                if (product == null) {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = "Product not found")
                    return@launch
                }
                // Recorded before the form is filled, so the delta in save() is measured against
                // the stored value rather than against later edits.
                originalStock = product.currentStock
                // Numbers are shown without a trailing ".0": 18.0 becomes "18." and then "18",
                // while 12.5 stays "12.5". Cost, MRP and wholesale prices of zero or below are
                // shown as blank fields.
                _uiState.value = _uiState.value.copy(
                    id = product.id,
                    name = product.name,
                    hsnCode = product.hsnCode,
                    gstRate = product.gstRate.toString().trimEnd('0').trimEnd('.'),
                    sellingPrice = product.sellingPrice.toString().trimEnd('0').trimEnd('.'),
                    costPrice = if (product.costPrice > 0) product.costPrice.toString().trimEnd('0').trimEnd('.') else "",
                    mrp = if (product.mrp > 0) product.mrp.toString().trimEnd('0').trimEnd('.') else "",
                    wholesalePrice = if (product.wholesalePrice > 0) product.wholesalePrice.toString().trimEnd('0').trimEnd('.') else "",
                    lowStockThreshold = product.lowStockThreshold.toString().trimEnd('0').trimEnd('.'),
                    currentStock = product.currentStock.toString().trimEnd('0').trimEnd('.'),
                    unit = product.unit.uppercase(),
                    barcode = product.barcode,
                    isLoading = false,
                    loaded = true,
                    isDirty = false
                )
            } catch (e: Exception) {
                // Any exception from the repository becomes a visible error, and loaded stays
                // false so that loading can be retried.
                _uiState.value = _uiState.value.copy(isLoading = false, error = "Could not load product: ${e.message}")
            }
        }
    }

    // ==================================================================
    // FIELD UPDATES — each clears errors and marks the form dirty.
    // ==================================================================

    fun updateName(value: String) = updateField(name = value.take(150))
    /**
     * HSN codes keep only letters and digits and are capped at 8 characters, the same limit that
     * save() checks.
     */
    fun updateHsnCode(value: String) = updateField(hsnCode = value.filter { it.isLetterOrDigit() }.take(8))

    fun updateGstRate(value: String) = updateField(gstRate = value.filter { it.isDigit() || it == '.' }.take(6))

    /**
     * Prices are capped at 10 characters of text here; their numeric range is checked only in
     * save().
     */
    fun updateSellingPrice(value: String) = updateField(sellingPrice = value.filter { it.isDigit() || it == '.' }.take(10))
    fun updateCostPrice(value: String) = updateField(costPrice = value.filter { it.isDigit() || it == '.' }.take(10))
    fun updateMrp(value: String) = updateField(mrp = value.filter { it.isDigit() || it == '.' }.take(10))
    fun updateWholesalePrice(value: String) = updateField(wholesalePrice = value.filter { it.isDigit() || it == '.' }.take(10))
    fun updateLowStockThreshold(value: String) = updateField(lowStockThreshold = value.filter { it.isDigit() || it == '.' }.take(10))

    fun updateCurrentStock(value: String) = updateField(currentStock = value.filter { it.isDigit() || it == '.' }.take(10))
    /**
     * Unit text is kept as typed, up to 12 characters; normalizeUnit in save() decides whether the
     * unit is allowed.
     */
    fun updateUnit(value: String) = updateField(unit = value.take(12))
    /**
     * Barcodes are trimmed and capped at 64 characters here, matching the limit that save()
     * checks.
     */
    fun updateBarcode(value: String) = updateField(barcode = value.trim().take(64))

    /**
     * Each argument left null keeps its current value, so each updater changes only its own field.
     * Any edit also clears the general error and all field errors and sets isDirty.
     */
    private fun updateField(
        name: String? = null,
        hsnCode: String? = null,
        gstRate: String? = null,
        sellingPrice: String? = null,
        costPrice: String? = null,
        mrp: String? = null,
        wholesalePrice: String? = null,
        lowStockThreshold: String? = null,
        currentStock: String? = null,
        unit: String? = null,
        barcode: String? = null
    ) {
        val s = _uiState.value
        _uiState.value = s.copy(
            name = name ?: s.name,
            hsnCode = hsnCode ?: s.hsnCode,
            gstRate = gstRate ?: s.gstRate,
            sellingPrice = sellingPrice ?: s.sellingPrice,
            costPrice = costPrice ?: s.costPrice,
            mrp = mrp ?: s.mrp,
            wholesalePrice = wholesalePrice ?: s.wholesalePrice,
            lowStockThreshold = lowStockThreshold ?: s.lowStockThreshold,
            currentStock = currentStock ?: s.currentStock,
            unit = unit ?: s.unit,
            barcode = barcode ?: s.barcode,
            error = null,
            fieldErrors = emptyMap(),
            isDirty = true
        )
    }

    /**
     * Clears both the general error and the per-field errors without touching the entered values.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null, fieldErrors = emptyMap())
    }

    // ==================================================================
    // SAVE — validate, then create/update via the repository
    // ==================================================================

    fun save() {
        // Validation reads this one snapshot, and the coroutine below uses it too, so edits made
        // while saving are not part of the saved entity.
        val s = _uiState.value
        // A second tap while a save is in flight is ignored.
        if (s.isSaving) return

        // Maps each field key to its message; a later check on the same key replaces the earlier
        // message.
        val errs = mutableMapOf<String, String>()
        if (s.name.isBlank()) errs["name"] = "Product name is required"

        // A blank GST rate counts as 0, while unparseable text yields null and fails the check.
        val gst = if (s.gstRate.isBlank()) 0.0 else s.gstRate.toDoubleOrNull()
        if (gst == null || gst.isInfinite() || gst.isNaN() || !SyncPayloads.isValidGstRate(gst)) {
            errs[""] = "GST rate must be one of 0, 5, 12, 18 or 28"
        }

        val sp = s.sellingPrice.toDoubleOrNull()
        // The selling price is required and must be above 0 and at most 10,000,000.
        if (sp == null || sp <= 0.0 || sp.isInfinite() || sp.isNaN() || sp > 10_000_000) {
            errs["sellingPrice"] = "Enter a valid selling price (above 0)"
        }
        // Cost is optional, with blank meaning 0, and it is compared with the selling price only
        // when it parsed. For example, a cost of 120 against a price of 100 gives the "cannot be
        // less" message.
        val cp = if (s.costPrice.isBlank()) 0.0 else s.costPrice.toDoubleOrNull()
        if (cp == null || cp < 0.0 || cp.isInfinite() || cp.isNaN()) {
            errs["costPrice"] = "Enter a valid cost price"
        } else if (sp != null && sp < cp) {
            errs["sellingPrice"] = "Selling price cannot be less than cost price"
        }

        // MRP is optional; a zero MRP skips the comparison, so only a positive MRP below the
        // selling price is rejected.
        val mrp = if (s.mrp.isBlank()) 0.0 else s.mrp.toDoubleOrNull()
        if (mrp == null || mrp < 0.0 || mrp.isInfinite() || mrp.isNaN()) {
            errs[""] = "Enter a valid MRP"
        } else if (sp != null && mrp > 0.0 && mrp < sp) {
            errs[""] = "MRP cannot be less than selling price"
        }

        // A blank threshold defaults to 5, the same default used when the entity is built.
        val low = if (s.lowStockThreshold.isBlank()) 5.0 else s.lowStockThreshold.toDoubleOrNull()
        if (low == null || low < 0.0 || low.isInfinite() || low.isNaN()) {
            errs["lowStockThreshold"] = "Low stock threshold cannot be negative"
        }

        val wp = if (s.wholesalePrice.isBlank()) 0.0 else s.wholesalePrice.toDoubleOrNull()
        if (wp == null || wp < 0.0 || wp.isInfinite() || wp.isNaN()) {
            errs["wholesalePrice"] = "Enter a valid wholesale price"
        }

        // Blank stock means 0, so a new product can be saved without entering any stock.
        val stock = if (s.currentStock.isBlank()) 0.0 else s.currentStock.toDoubleOrNull()
        if (stock == null || stock < 0.0 || stock.isInfinite() || stock.isNaN()) {
            errs["currentStock"] = "Stock cannot be negative"
        }

        // normalizeUnit returns null for a unit it does not accept, and the message then lists
        // ALLOWED_UNITS.
        val unit = SyncPayloads.normalizeUnit(s.unit)
        if (unit == null) {
            errs["unit"] = "Invalid unit. Allowed: ${SyncPayloads.ALLOWED_UNITS.joinToString(", ")}"
        }
        if (s.barcode.length > 64) errs["barcode"] = "Barcode is too long (max 64)"
        if (s.hsnCode.length > 8) errs[""] = "HSN code is too long (max 8)"

        // If there is any error, nothing is saved, isSaving stays false and the screen receives
        // fieldErrors.
        if (errs.isNotEmpty()) {
            _uiState.value = s.copy(error = null, fieldErrors = errs)
            return
        }

        // isSaving is set before the coroutine launches, so the guard above blocks a second save
        // at once.
        _uiState.value = s.copy(isSaving = true, error = null, fieldErrors = emptyMap())
        viewModelScope.launch {
            try {
                val barcode = s.barcode.trim()
                if (barcode.isNotEmpty()) {
                    val existing = productRepository.getProductByBarcode(barcode)
                    // For a new product s.id is null, so any product that already holds the
                    // barcode is a conflict; when editing, the product's own barcode is not.
                    if (existing != null && existing.id != s.id) {
                        _uiState.value = _uiState.value.copy(
                            isSaving = false,
                            fieldErrors = mapOf("barcode" to "A product with this barcode already exists")
                        )
                        return@launch
                    }
                }

                // The stored product is read again so that fields the form does not edit (server
                // id, image, active flag and description) carry over unchanged.
                val existingProduct = s.id?.let { productRepository.getProductById(it) }
                // Stock change since the product was loaded; new products start with no delta
                val delta = if (existingProduct != null) {
                    (stock ?: 0.0) - (originalStock ?: existingProduct.currentStock)
                } else 0.0

                // Delta example: a product loaded with 10 and saved with 14 gives 4; if
                // originalStock is unset, the stored stock is used instead. The ?: fallbacks below
                // do not apply once validation has passed, because every parsed value was checked
                // to be non-null.
                val entity = ProductEntity(
                    id = s.id ?: 0,
                    serverId = existingProduct?.serverId,
                    name = s.name.trim(),
                    hsnCode = s.hsnCode.trim(),
                    gstRate = gst ?: 0.0,
                    sellingPrice = sp ?: 0.0,
                    currentStock = stock ?: 0.0,
                    unit = unit ?: "",
                    barcode = barcode,
                    imageUrl = existingProduct?.imageUrl ?: "",
                    costPrice = cp ?: 0.0,
                    mrp = mrp ?: 0.0,
                    wholesalePrice = wp ?: 0.0,
                    lowStockThreshold = low ?: 5.0,
                    isActive = existingProduct?.isActive ?: true,
                    description = existingProduct?.description ?: ""
                )
                // saveProduct receives both the entity and the stock delta and returns a Result;
                // on failure, the message comes from its exception.
                val result = productRepository.saveProduct(entity, delta)
                if (result.isSuccess) {
                    // Moving the baseline to the saved stock means that saving again without
                    // changes sends a delta of 0 rather than repeating the earlier change.
                    originalStock = stock ?: 0.0
                    _uiState.value = _uiState.value.copy(isSaving = false, saved = true)
                } else {
                    _uiState.value = _uiState.value.copy(
                        isSaving = false, error = result.exceptionOrNull()?.message ?: "Could not save product"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isSaving = false, error = "Could not save product: ${e.message}")
            }
        }
    }

    /**
     * Lets the screen clear the saved flag after acting on it.
     */
    fun resetSaved() {
        _uiState.value = _uiState.value.copy(saved = false)
    }

    fun showDeleteConfirm() {
        // Deletion can only be requested in edit mode.
        if (!_uiState.value.isEditMode) return
        _uiState.value = _uiState.value.copy(showDeleteConfirm = true)
    }

    fun cancelDelete() {
        // The dialog cannot be dismissed while a delete is running.
        if (_uiState.value.isDeleting) return
        _uiState.value = _uiState.value.copy(showDeleteConfirm = false)
    }

    fun deleteProduct() {
        val s = _uiState.value
        if (!s.isEditMode || s.isDeleting) return
        // Without an id there is nothing to delete, so the call returns quietly.
        val id = s.id ?: return
        // The dialog is closed and isDeleting is set before the coroutine starts, which blocks
        // repeated deletes.
        _uiState.value = s.copy(isDeleting = true, error = null, showDeleteConfirm = false)
        viewModelScope.launch {
            val result = productRepository.deleteProduct(id)
            if (result.isSuccess) {
                _uiState.value = _uiState.value.copy(isDeleting = false, deleted = true)
            } else {
                _uiState.value = _uiState.value.copy(
                    isDeleting = false, error = result.exceptionOrNull()?.message ?: "Could not delete product"
                )
            }
        }
    }
}
