/*
 * Holds one product line of a recorded return, with total stored as given rather than computed
 * here.
 */
package com.lanvitra.app.ui.purchasereturns

data class ReturnItemUi(
    val productId: Long,
    val productName: String,
    val quantity: Double,
    val unitCost: Double,
    val total: Double,
)
