/*
 * Holds one immutable snapshot of the stock screen: search query, product list with its low-stock
 * count, and a paged movement history tracked by loaded, has-more and loading-more flags, plus
 * separate errors.
 */
package com.lanvitra.app.ui.stock

import com.lanvitra.app.data.local.entity.ProductEntity

data class StockUiState(
    val query: String = "",
    val products: List<ProductEntity> = emptyList(),
    val lowStockCount: Int = 0,
    val movements: List<StockMovementUi> = emptyList(),
    val movementsLoaded: Boolean = false,
    val movementsHasMore: Boolean = false,
    val movementsLoadingMore: Boolean = false,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val adjustTarget: StockAdjustTarget? = null,
    val error: String? = null,
    val movementsError: String? = null,
    val message: String? = null
)
