/*
 * Immutable snapshot of a shown-or-hidden form for paying one supplier.
 */
package com.lanvitra.app.ui.purchases

/**
 * Amount stays as raw text, and method starts as cash.
 */
data class PaySupplierState(
    val visible: Boolean = false,
    val supplierId: Long = 0,
    val supplierName: String = "",
    val amount: String = "",
    val method: String = "cash",
    val reference: String = "",
    val isSaving: Boolean = false,
    val error: String? = null,
)
