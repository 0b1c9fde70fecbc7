/*
 * State of the purchase-return creation form, from supplier search and pick through lines and
 * reason to saving.
 */
package com.lanvitra.app.ui.purchasereturns

/**
 * Starts hidden and empty.
 */
data class CreateReturnState(
    val visible: Boolean = false,
    val supplierQuery: String = "",
    val suppliers: List<SupplierOption> = emptyList(),
    val selectedSupplierId: Long? = null,
    val selectedSupplierName: String = "",
    val productQuery: String = "",
    val lines: List<ReturnLineUi> = emptyList(),
    val reason: String = "",
    val isSaving: Boolean = false,
    val error: String? = null
)
