package com.lanvitra.app.ui.pos

import com.lanvitra.app.data.local.entity.ProductEntity

/**
 * totalPrice is computed once at construction; copy() with a new quantity or price keeps the old
 * total unless totalPrice is recomputed. Example: 2 × 50.0 at 10% gives 90.0.
 */
data class CartItem(
    val product: ProductEntity,
    val quantity: Double = 1.0,
    val unitPrice: Double = product.sellingPrice,
    val discountPercent: Double = 0.0,
    /** Original catalogue price of the product. */
    val cataloguePrice: Double = product.sellingPrice,
    /** Reason for a manual price override. Blank by default. */
    val priceOverrideReason: String = "",
    /** Selected batch ID. Null = no batch. */
    val batchId: Long? = null,
    /** Batch number string. */
    val batchNo: String = "",
    val totalPrice: Double = unitPrice * quantity * (1 - discountPercent / 100)
) {
    /**
     * Exact Double comparison, so any price differing from the catalogue price counts as
     * overridden.
     */
    val isPriceOverridden: Boolean get() = unitPrice != cataloguePrice
}
