package com.lanvitra.app.ui.invoices

import com.lanvitra.app.data.local.entity.ProductEntity

data class EditBillLine(
    val product: ProductEntity,
    val quantity: Double = 1.0,
    val unitPrice: Double = product.sellingPrice,
    val discountPercent: Double = 0.0,
    // The product's catalogue price; the line counts as overridden when unitPrice differs from it.
    val cataloguePrice: Double = product.sellingPrice,
    // Reason given for overriding [cataloguePrice].
    val priceOverrideReason: String = ""
) {
    /**
     * Exact Double comparison, so any differing unit price counts as an override.
     */
    val isPriceOverridden: Boolean get() = unitPrice != cataloguePrice

    /**
     * Discount is a percentage of the undiscounted amount; for example 2 units at 50.0 with 10
     * percent off give 90.0.
     */
    val lineTotal: Double get() = unitPrice * quantity * (1 - discountPercent / 100)
}
