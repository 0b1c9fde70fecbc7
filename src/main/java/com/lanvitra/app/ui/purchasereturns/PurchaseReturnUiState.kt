/*
 * Immutable snapshot of the purchase-returns screen: the return list, loading and loaded flags,
 * error and message text, and nested create-return form state.
 */
package com.lanvitra.app.ui.purchasereturns

data class PurchaseReturnUiState(
    val returns: List<PurchaseReturnEntryUi> = emptyList(),
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val create: CreateReturnState = CreateReturnState(),
)
