/*
 * Holds the invoice list screen's state, with the loaded invoices, the paging window, search text
 * and filters, plus flags derived from them.
 */
package com.lanvitra.app.ui.invoices

import com.lanvitra.app.data.local.entity.InvoiceEntity

data class InvoiceListUiState(
    val invoices: List<InvoiceEntity> = emptyList(),
    val visibleCount: Int = PAGE_SIZE,
    val totalCount: Int = 0,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val searchQuery: String = "",
    val billFilter: String = "all",
    val dateFilter: String = "all",
) {
    /**
     * With visibleCount 20 and totalCount 45, hasMore is true; it turns false once visibleCount
     * reaches 45 or more.
     */
    val hasMore: Boolean get() = visibleCount < totalCount
    /**
     * The value "all" means a filter is off, and blank search text counts as no search.
     */
    val hasActiveFilters: Boolean get() = searchQuery.isNotBlank() || billFilter != "all" || dateFilter != "all"
    companion object { const val PAGE_SIZE = 20 }
}
