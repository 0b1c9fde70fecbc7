/*
 * Holds one supplier payment's amount, method, reference and paidAt text as read-only values.
 */
package com.lanvitra.app.ui.purchases

data class SupplierPaymentUi(
    val id: Long,
    val amount: Double,
    val method: String,
    val reference: String,
    val paidAt: String,
)
