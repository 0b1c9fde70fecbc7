/*
 * Holds the low-stock screen's state as a StateFlow. The product list comes from the repository's
 * low-stock flow, which init collects for the ViewModel's lifetime. refresh only fetches into the
 * cache and reports the outcome, and the new list arrives through that same flow.
 */
package com.lanvitra.app.ui.lowstock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Products at or below their own low-stock threshold (out of stock included), from the local cache. */
data class LowStockUiState(
    val products: List<ProductEntity> = emptyList(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null
)

@HiltViewModel
class LowStockViewModel @Inject constructor(
    private val productRepository: ProductRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(LowStockUiState())
    val uiState: StateFlow<LowStockUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the list and ends the initial loading state; nothing here
            // sets isLoading back to true.
            productRepository.observeLowStockAlerts().collect { products ->
                _uiState.value = _uiState.value.copy(products = products, isLoading = false)
            }
        }
    }

    /** Re-reads the catalogue from the server; the list follows the refreshed cache. */
    fun refresh() {
        viewModelScope.launch {
            // The previous error is cleared when a refresh starts.
            _uiState.value = _uiState.value.copy(isRefreshing = true, error = null)
            // The returned Result decides only the error; products are not touched here.
            val result = productRepository.fetchAndCacheProducts()
            // A failure without a message falls back to a fixed text, and success leaves error
            // null.
            _uiState.value = _uiState.value.copy(
                isRefreshing = false,
                error = result.exceptionOrNull()?.let { it.message ?: "Could not refresh products" }
            )
        }
    }

    /**
     * The screen calls this after its snackbar has shown the error.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
