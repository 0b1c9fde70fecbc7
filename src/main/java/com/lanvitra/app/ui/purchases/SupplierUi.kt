/*
 * Holds a supplier's name, phone, gstin, state and currentBalance as read-only values.
 */
package com.lanvitra.app.ui.purchases

data class SupplierUi(
    val id: Long,
    val name: String,
    val phone: String,
    val gstin: String,
    val state: String,
    val currentBalance: Double,
)
