/*
 * Item row carrying its own total rather than computing quantity times unitPrice.
 */
package com.lanvitra.app.ui.proformas

data class ProformaItemUi(
    val productId: Long,
    val productName: String,
    val quantity: Double,
    val unitPrice: Double,
    val total: Double
)
