package com.lanvitra.app.ui.stock

import com.lanvitra.app.data.local.entity.ProductEntity

/**
 * The open adjust sheet: the product, the direction (add or remove), the movement type (value of
 * one of [addTypes] / [removeTypes]) and the typed fields, kept as text.
 */
data class StockAdjustTarget(
    val product: ProductEntity,
    val isRemove: Boolean = false,
    val movementType: String = ADD_TYPES.first().first,
    val quantity: String = "",
    val unitCost: String = "",
    val notes: String = "",
    val batchNo: String = "",
    val mfgDate: String = "",
    val expiryDate: String = ""
) {
    /** (movement type, label) pairs for stock coming in. */
    val addTypes: List<Pair<String, String>> get() = ADD_TYPES
    /** (movement type, label) pairs for stock going out. */
    val removeTypes: List<Pair<String, String>> get() = REMOVE_TYPES

    private companion object {
        val ADD_TYPES = listOf("purchase_in" to "Purchase", "return_in" to "Customer return", "adjustment" to "Correction")
        val REMOVE_TYPES = listOf("damage" to "Damaged", "expired" to "Expired", "adjustment" to "Correction")
    }
}
