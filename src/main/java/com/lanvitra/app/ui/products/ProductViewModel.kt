/*
 * Drives the product list screen by combining the repository's product flow with a search query
 * flow and writing the filtered list into one UI state flow, which every action updates by copying
 * its current value. Search, refresh and the label dialog share that state: requestLabels opens
 * the dialog, setLabelCopies and printLabels act on it, and printLabels closes it and posts a
 * message that clearLabelMessage removes.
 */
package com.lanvitra.app.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.printer.BluetoothPrinter
import com.lanvitra.app.printer.LabelData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ViewModel for the product list.
 *
 * Filters products by name, barcode or HSN code and prints barcode labels.
 */
@HiltViewModel
class ProductViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val bluetoothPrinter: BluetoothPrinter
) : ViewModel() {

    /**
     * Kept apart from uiState so the combine below re-filters whenever the query changes; search
     * writes both.
     */
    private val _searchQuery = MutableStateFlow("")
    private val _uiState = MutableStateFlow(ProductListUiState())
    val uiState: StateFlow<ProductListUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Re-filters whenever either the product list or the query emits; a blank query such
            // as "  " shows every product, and isLoading turns false on the first emission.
            productRepository.allProducts
                .combine(_searchQuery) { products, query ->
                    if (query.isBlank()) products
                    else products.filter {
                        // Case-insensitive substring match on any of the three fields, so "abc"
                        // matches a barcode "XABC12".
                        it.name.contains(query, ignoreCase = true) ||
                            it.barcode.contains(query, ignoreCase = true) ||
                            it.hsnCode.contains(query, ignoreCase = true)
                    }
                }
                .collect { filteredProducts ->
                    _uiState.value = _uiState.value.copy(products = filteredProducts, isLoading = false)
                }
        }
    }

    // ─── Actions ──────────────────────────────────────────────────────────────

    fun search(query: String) {
        _searchQuery.value = query
        _uiState.value = _uiState.value.copy(searchQuery = query)
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isRefreshing = true)
            // The refreshed products reach the screen through the allProducts collection in init,
            // not through this call.
            productRepository.fetchAndCacheProducts()
            _uiState.value = _uiState.value.copy(isRefreshing = false)
        }
    }

    /** Open the barcode-label copies dialog for a product. */
    fun requestLabels(product: ProductEntity) {
        _uiState.value = _uiState.value.copy(
            labelProduct = product,
            labelCopies = 1,
            labelMessage = null
        )
    }

    fun setLabelCopies(copies: Int) {
        // Clamps to 1..50, so 0 becomes 1 and 80 becomes 50.
        _uiState.value = _uiState.value.copy(labelCopies = copies.coerceIn(1, 50))
    }

    fun dismissLabelDialog() {
        // Ignored while printing so the dialog stays open until printLabels resets it.
        if (!_uiState.value.isPrintingLabel) {
            _uiState.value = _uiState.value.copy(labelProduct = null, labelCopies = 1)
        }
    }

    /**
     * Print barcode labels for the selected product.
     */
    fun printLabels() {
        val product = _uiState.value.labelProduct ?: return
        // Blocks a second print while one is running; copies is read here, before the coroutine
        // starts, so the job uses the count shown when printing began.
        if (_uiState.value.isPrintingLabel) return
        val copies = _uiState.value.labelCopies

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPrintingLabel = true)
            val data = LabelData(
                name = product.name,
                price = product.sellingPrice,
                barcode = product.barcode
            )
            // A false result produces the not-connected message; with copies = 3 a true result
            // gives "Sent 3 labels to printer".
            val printed = bluetoothPrinter.printLabels(data, copies)
            _uiState.value = _uiState.value.copy(
                labelProduct = null,
                labelCopies = 1,
                isPrintingLabel = false,
                labelMessage = if (printed) {
                    "Sent $copies label${if (copies == 1) "" else "s"} to printer"
                } else {
                    "Printer not connected — pair a printer in Settings"
                }
            )
        }
    }

    fun clearLabelMessage() {
        _uiState.value = _uiState.value.copy(labelMessage = null)
    }
}
