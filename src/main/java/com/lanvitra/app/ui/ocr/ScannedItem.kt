/*
 * One line item; quantity defaults to 1.0 and selected to true.
 */
package com.lanvitra.app.ui.ocr

data class ScannedItem(
    val name: String,
    val hsn: String = "",
    val quantity: Double = 1.0,
    val price: Double = 0.0,
    val amount: Double = 0.0,
    val selected: Boolean = true,
)
