/*
 * Holds state for the returns list: entries, loading and paging flags, and an optional error, all
 * starting empty, false or null.
 */
package com.lanvitra.app.ui.returns

data class ReturnListUiState(
    val returns: List<ReturnEntryUi> = emptyList(),
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
)
