/*
 * Immutable display row for one purchase bill, with supplier, tax split and total.
 */
package com.lanvitra.app.ui.purchases

/**
 * A null stockUpdated is distinct from zero.
 */
data class PurchaseBillUi(
    val id: Long,
    val billNumber: String,
    val billDate: String,
    val supplierName: String,
    val supplierGstin: String,
    val taxable: Double,
    val igst: Double,
    val cgst: Double,
    val sgst: Double,
    val total: Double,
    val stockUpdated: Int?,
)
