/*
 * One invoice line of the profit-and-loss report, mapped from snake_case JSON keys by Gson.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave the text fields empty and both amounts at zero.
 */
data class ProfitLossRowDto(
    @SerializedName("invoice_number") val invoiceNumber: String = "",
    @SerializedName("invoice_date") val invoiceDate: String = "",
    @SerializedName("customer") val customer: String = "",
    @SerializedName("grand_total") val grandTotal: Double = 0.0,
    @SerializedName("profit") val profit: Double = 0.0
)
