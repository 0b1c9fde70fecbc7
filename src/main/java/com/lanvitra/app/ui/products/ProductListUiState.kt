package com.lanvitra.app.ui.products

import com.lanvitra.app.data.local.entity.ProductEntity

/**
 * UI state for the product list screen.
 */
data class ProductListUiState(
    val products: List<ProductEntity> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val labelProduct: ProductEntity? = null,
    val labelCopies: Int = 1,
    val isPrintingLabel: Boolean = false,
    val labelMessage: String? = null
)
