/*
 * Immutable product line of a purchase; quantity may be fractional.
 */
package com.lanvitra.app.ui.purchases

data class PurchaseLineUi(
    val productId: Long,
    val productName: String,
    val quantity: Double,
    val unitCost: Double,
)
