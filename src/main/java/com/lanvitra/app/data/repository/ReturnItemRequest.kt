package com.lanvitra.app.data.repository

/** One line of a sales return: the bill line's product, how many come back, and why. */
data class ReturnItemRequest(
    val productId: Long,
    val quantity: Double,
    val reason: String = ""
)
