/*
 * Draft line held in CreateQuotationState, defaulting to quantity 1.0 and price 0.0.
 */
package com.lanvitra.app.ui.quotations

data class QuotationLineUi(
    val productId: Long,
    val productName: String,
    val quantity: Double = 1.0,
    val unitPrice: Double = 0.0
)
