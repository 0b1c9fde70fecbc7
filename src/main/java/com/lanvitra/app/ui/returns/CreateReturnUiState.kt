/*
 * Screen state for returning items from one invoice, with load, save and message flags.
 */
package com.lanvitra.app.ui.returns

import com.lanvitra.app.data.local.entity.InvoiceEntity

data class CreateReturnUiState(
    val invoice: InvoiceEntity? = null,
    val items: List<ReturnItemUi> = emptyList(),
    val refundMethod: String = "cash",
    val reason: String = "",
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
) {
    /**
     * Sums the return quantities across all lines, and is 0.0 when items is empty.
     */
    val totalSelectedQty: Double get() = items.sumOf { it.returnQty }
}
