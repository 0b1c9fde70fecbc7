/*
 * Holds one payment's method, amount, reference and points, defaulting to zero CASH.
 */
package com.lanvitra.app.ui.pos

data class PaymentEntry(
    val method: String = "CASH",
    val amount: Double = 0.0,
    val reference: String = "",
    val points: Int = 0
)
