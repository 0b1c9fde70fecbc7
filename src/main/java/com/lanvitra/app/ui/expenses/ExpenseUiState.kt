/*
 * Gathers the expense screen's state into one immutable value: the expense rows, category id-name
 * pairs, first-load and paging flags, error, nested dialog state and a message.
 */
package com.lanvitra.app.ui.expenses

data class ExpenseUiState(
    val expenses: List<ExpenseEntryUi> = emptyList(),
    val categories: List<Pair<Long, String>> = emptyList(),
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val dialog: ExpenseDialogState = ExpenseDialogState(),
    val message: String? = null
)
