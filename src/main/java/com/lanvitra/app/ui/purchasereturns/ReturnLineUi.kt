/*
 * Editable return line for one product; quantity defaults to 1.0 and unit cost to 0.0 when
 * omitted.
 */
package com.lanvitra.app.ui.purchasereturns

data class ReturnLineUi(
    val productId: Long,
    val productName: String,
    val quantity: Double = 1.0,
    val unitCost: Double = 0.0,
)
