/*
 * Invoice header fields, totals as Doubles defaulting to 0.0, line items, and the unparsed
 * rawText.
 */
package com.lanvitra.app.ui.ocr

data class ScannedInvoice(
    val number: String = "",
    val date: String = "",
    val gstin: String = "",
    val sellerName: String = "",
    val subtotal: Double = 0.0,
    val taxTotal: Double = 0.0,
    val grandTotal: Double = 0.0,
    val items: List<ScannedItem> = emptyList(),
    val rawText: String = "",
)
