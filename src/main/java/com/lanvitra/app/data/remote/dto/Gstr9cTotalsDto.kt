/*
 * Gson model of summed tax figures, filled from the totals object of Gstr9cDto.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Doubles and invoiceCount an Int; any key missing from the JSON leaves zero through
 * the defaulted no-arg constructor.
 */
data class Gstr9cTotalsDto(
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("cess") val cess: Double = 0.0,
    @SerializedName("total_tax") val totalTax: Double = 0.0,
    @SerializedName("grand_total") val grandTotal: Double = 0.0,
    @SerializedName("invoice_count") val invoiceCount: Int = 0,
)
