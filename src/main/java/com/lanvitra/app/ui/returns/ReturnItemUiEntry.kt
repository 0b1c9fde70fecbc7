/*
 * Holds one item line's product name, quantity and total for display.
 */
package com.lanvitra.app.ui.returns

data class ReturnItemUiEntry(
    val productName: String,
    val quantity: Double,
    val total: Double
)
