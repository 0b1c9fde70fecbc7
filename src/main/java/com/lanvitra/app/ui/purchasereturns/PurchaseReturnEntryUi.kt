/*
 * Display model for one purchase return, carrying its header details and item list.
 */
package com.lanvitra.app.ui.purchasereturns

data class PurchaseReturnEntryUi(
    val id: Long,
    val returnNumber: String,
    val supplierName: String,
    val status: String,
    val reason: String,
    val total: Double,
    val date: String,
    val items: List<ReturnItemUi>
)
