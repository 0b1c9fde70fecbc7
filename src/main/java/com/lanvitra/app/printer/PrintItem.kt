package com.lanvitra.app.printer

/**
 * Printer-local line item model.
 */
data class PrintItem(
    val name: String,
    val quantity: Double = 1.0,
    val unitPrice: Double = 0.0,
    val totalPrice: Double = 0.0,
    val hsnCode: String = "",
    val gstRate: Double = 0.0
)
