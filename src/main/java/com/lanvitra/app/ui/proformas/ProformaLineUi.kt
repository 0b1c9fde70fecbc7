/*
 * Editable form line; a new line defaults to quantity 1.0 and unit price 0.0.
 */
package com.lanvitra.app.ui.proformas

data class ProformaLineUi(
    val productId: Long,
    val productName: String,
    val quantity: Double = 1.0,
    val unitPrice: Double = 0.0
)
