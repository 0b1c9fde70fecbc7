/*
 * Holds a purchase bill mapped from JSON, with supplier details, tax split into IGST, CGST and
 * SGST, a total and a stock-update marker.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Unlike the report classes, the money fields are Strings defaulting to "0", so any arithmetic
 * needs them parsed first; supplierId and stockUpdated stay null when absent.
 */
data class PurchaseBillDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("bill_number") val billNumber: String = "",
    @SerializedName("bill_date") val billDate: String = "",
    @SerializedName("supplier_id") val supplierId: Long? = null,
    @SerializedName("supplier_name") val supplierName: String = "",
    @SerializedName("supplier_gstin") val supplierGstin: String = "",
    @SerializedName("taxable_amount") val taxableAmount: String = "0",
    @SerializedName("igst") val igst: String = "0",
    @SerializedName("cgst") val cgst: String = "0",
    @SerializedName("sgst") val sgst: String = "0",
    @SerializedName("total") val total: String = "0",
    @SerializedName("notes") val notes: String = "",
    @SerializedName("stock_updated") val stockUpdated: Int? = null,
)
