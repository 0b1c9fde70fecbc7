/*
 * Immutable snapshot of a shown-or-hidden view listing one supplier's payments.
 */
package com.lanvitra.app.ui.purchases

/**
 * Payments default to an empty list.
 */
data class PaymentHistoryState(
    val visible: Boolean = false,
    val supplierId: Long = 0,
    val supplierName: String = "",
    val isLoading: Boolean = false,
    val payments: List<SupplierPaymentUi> = emptyList(),
    val error: String? = null,
)
