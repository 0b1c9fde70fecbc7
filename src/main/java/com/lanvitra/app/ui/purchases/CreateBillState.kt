/*
 * Immutable state of the create-bill form: supplier, bill number, notes, product search text and
 * PurchaseLineUi lines, plus saving and error status.
 */
package com.lanvitra.app.ui.purchases

data class CreateBillState(
    val visible: Boolean = false,
    val supplierId: Long? = null,
    val supplierName: String = "",
    val billNumber: String = "",
    val notes: String = "",
    val productQuery: String = "",
    val lines: List<PurchaseLineUi> = emptyList(),
    val isSaving: Boolean = false,
    val error: String? = null,
)
