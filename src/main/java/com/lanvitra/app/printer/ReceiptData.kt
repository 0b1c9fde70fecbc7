package com.lanvitra.app.printer

/** Full invoice rendered on a thermal receipt. */
data class ReceiptData(
    val invoiceNumber: String,
    val customerName: String,
    val customerPhone: String = "",
    val items: List<PrintItem>,
    val subtotal: Double,
    val gstTotal: Double,
    val grandTotal: Double,
    val paymentMethod: String,
    val paymentStatus: String = "paid",
    val dateTime: String,
    val discount: Double = 0.0,
    val invoiceType: String = "b2c",
    val address: String? = null,
    val companyName: String? = null,
    val companyGstin: String? = null,
    val upiId: String? = null
)
