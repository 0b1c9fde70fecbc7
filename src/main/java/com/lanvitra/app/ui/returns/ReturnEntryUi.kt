/*
 * Holds one return record for display: its numbers, customer, amount, refund details, optional
 * creation time and item lines.
 */
package com.lanvitra.app.ui.returns

data class ReturnEntryUi(
    val id: Long,
    val returnNumber: String,
    val originalInvoiceNumber: String,
    val customerName: String,
    val totalAmount: Double,
    val refundMethod: String,
    val refundStatus: String,
    val createdAtMillis: Long?,
    val items: List<ReturnItemUiEntry>
)
