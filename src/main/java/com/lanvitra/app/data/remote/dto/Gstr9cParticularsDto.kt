/*
 * Gson model of header figures: company identity, year, invoice count and amounts, read from the
 * particulars object of Gstr9cDto.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every field give a no-arg constructor, so an absent key reads as an empty string or
 * zero rather than failing.
 */
data class Gstr9cParticularsDto(
    @SerializedName("company_name") val companyName: String = "",
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("financial_year") val financialYear: String = "",
    @SerializedName("invoice_count") val invoiceCount: Int = 0,
    @SerializedName("turnover") val turnover: Double = 0.0,
    @SerializedName("grand_total") val grandTotal: Double = 0.0,
    @SerializedName("total_tax") val totalTax: Double = 0.0,
)
