package com.lanvitra.app.ui.stock

/** One row of the stock movement history; quantityChange is signed (negative = out). */
data class StockMovementUi(
    val id: Long,
    val productName: String,
    val quantityChange: Double,
    val movementType: String,
    val notes: String,
    val createdBy: String,
    val createdAtMillis: Long?
)
