/*
 * Holds one invoice's customer details, PrintItem lines, totals and payment method as plain
 * values; status defaults to "paid", type to "b2c" and discount to zero.
 */
package com.lanvitra.app.ui.pos

import com.lanvitra.app.printer.PrintItem

data class LastPrintData(
    val customerName: String,
    val customerPhone: String,
    val items: List<PrintItem>,
    val subtotal: Double,
    val gstTotal: Double,
    val grandTotal: Double,
    val paymentMethod: String,
    val paymentStatus: String = "paid",
    val invoiceType: String = "b2c",
    val discount: Double = 0.0
)
