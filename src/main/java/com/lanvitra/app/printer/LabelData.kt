package com.lanvitra.app.printer

/**
 * Product label contents: name, price and an optional barcode.
 */
data class LabelData(
    val name: String,
    val price: Double,
    val barcode: String = ""
)
