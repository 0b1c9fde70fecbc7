/*
 * Quotation item row whose total is passed in, not computed here.
 */
package com.lanvitra.app.ui.quotations

data class QuotationItemUi(
    val productId: Long,
    val productName: String,
    val quantity: Double,
    val unitPrice: Double,
    val total: Double
)
