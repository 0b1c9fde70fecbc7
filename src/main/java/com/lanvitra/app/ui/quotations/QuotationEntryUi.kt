/*
 * Display model of a quotation with its items; the two converted-invoice fields default to null
 * and empty.
 */
package com.lanvitra.app.ui.quotations

data class QuotationEntryUi(
    val id: Long,
    val quotationNumber: String,
    val customerName: String,
    val status: String,
    val grandTotal: Double,
    val validUntil: String,
    val items: List<QuotationItemUi>,
    val convertedInvoiceId: Long? = null,
    val convertedInvoiceNumber: String = ""
)
