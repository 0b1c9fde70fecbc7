/*
 * Turns product and customer entities, and stock adjustment arguments, into string-keyed maps for
 * a backend. Each builder starts from a fixed set of keys and then adds optional keys only when
 * their input holds a usable value, so a missing key means the value was not supplied.
 * toRequestBody takes a finished map and drops the server_id and stock_delta keys that
 * productPayload and customerPayload may have added.
 */
package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.local.entity.ProductEntity

/**
 * Builds backend JSON payloads from Room entities.
 */
object SyncPayloads {

    /** Accepted unit spellings mapped to their canonical unit. */
    val UNIT_ALIASES: Map<String, String> = mapOf(
        "pcs" to "pcs", "piece" to "pcs", "pieces" to "pcs", "pice" to "pcs",
        "kg" to "kg", "kgs" to "kg", "kilo" to "kg", "kilos" to "kg",
        "meter" to "meter", "mtr" to "meter", "metre" to "meter", "meters" to "meter",
        "liter" to "liter", "ltr" to "liter", "litre" to "liter", "litres" to "liter",
        "pack" to "pack", "packet" to "pack", "packets" to "pack",
        "foot" to "foot", "feet" to "foot", "inch" to "inch", "inches" to "inch",
        "set" to "set", "box" to "box", "boxes" to "box",
        "paav" to "paav", "ser" to "ser", "man" to "man"
    )

    /**
     * The allowed set is built from the alias map's values, so "kgs" and "kilo" both contribute
     * "kg".
     */
    val ALLOWED_UNITS: Set<String> = UNIT_ALIASES.values.toSet()
    val ALLOWED_GST_RATES: Set<Double> = setOf(0.0, 5.0, 12.0, 18.0, 28.0)

    /**
     * Input is trimmed and lowercased before lookup, so " Kgs " gives "kg", while an unknown
     * spelling gives null.
     */
    fun normalizeUnit(raw: String): String? = UNIT_ALIASES[raw.trim().lowercase()]

    /**
     * Membership uses exact Double equality, so 18.0 passes but a computed 17.9999 does not.
     */
    fun isValidGstRate(value: Double): Boolean = value in ALLOWED_GST_RATES

    fun productPayload(
        product: ProductEntity,
        includeStock: Boolean = false,
        stockDelta: Double? = null
    ): Map<String, Any?> {
        // The unit is only lowercased here and is not passed through normalizeUnit.
        val body = mutableMapOf<String, Any?>(
            "name" to product.name,
            "hsn_code" to product.hsnCode,
            "unit" to product.unit.lowercase(),
            "cost_price" to product.costPrice,
            "selling_price" to product.sellingPrice,
            "mrp" to product.mrp,
            "wholesale_price" to product.wholesalePrice,
            "gst_rate" to product.gstRate,
            "low_stock_threshold" to product.lowStockThreshold,
            "is_active" to product.isActive,
            "description" to product.description
        )

        // A blank or whitespace-only barcode leaves the key out instead of sending an empty
        // string.
        val barcode = product.barcode.trim()
        if (barcode.isNotEmpty()) body["barcode"] = barcode
        // current_stock is absent unless the caller asks for it, even when the entity has a stock
        // value.
        if (includeStock) {
            body["current_stock"] = product.currentStock
        }
        // Incremental stock movement, sent only when non-zero.
        if (stockDelta != null && stockDelta != 0.0) {
            body["stock_delta"] = stockDelta
        }
        // server_id is added only when the entity already has one.
        product.serverId?.let { body["server_id"] = it }
        return body
    }

    fun customerPayload(customer: CustomerEntity, referredBy: String? = null): Map<String, Any?> {
        val body = mutableMapOf<String, Any?>(
            "name" to customer.name,
            "phone" to customer.phone,
            "email" to customer.email,
            "address" to customer.address,
            "state" to customer.state,
            "gstin" to customer.gstin,
            "credit_limit" to customer.creditLimit,
            "notes" to customer.notes
        )
        customer.serverId?.let { body["server_id"] = it }
        // A null or blank referral is left out, and any other value is sent trimmed, so " R12 "
        // becomes "R12".
        if (!referredBy.isNullOrBlank()) body["referred_by"] = referredBy.trim()
        return body
    }

    fun stockAdjustPayload(
        productId: Long,
        quantity: Double,
        movementType: String = "adjustment",
        unitCost: Double? = null,
        notes: String = "",
        batchNo: String = "",
        mfgDate: String? = null,
        expiryDate: String? = null
    ): Map<String, Any?> {
        val body = mutableMapOf<String, Any?>(
            "product_id" to productId,
            "quantity" to quantity,
            "movement_type" to movementType
        )
        // unit_cost is left out when it is null, zero or negative.
        if (unitCost != null && unitCost > 0.0) body["unit_cost"] = unitCost
        if (notes.isNotBlank()) body["notes"] = notes
        // Mfg/expiry dates are only sent together with a batch number.
        val lot = batchNo.trim()
        if (lot.isNotEmpty()) {
            body["batch_no"] = lot
            // Each blank date is skipped on its own, so one date can be sent without the other.
            mfgDate?.takeIf { it.isNotBlank() }?.let { body["mfg_date"] = it }
            expiryDate?.takeIf { it.isNotBlank() }?.let { body["expiry_date"] = it }
        }
        return body
    }

    /** Strip local-only keys before sending to the backend. */
    fun toRequestBody(payload: Map<String, Any?>): Map<String, Any?> =
        payload
            .minus("server_id")
            .minus("stock_delta")
}
