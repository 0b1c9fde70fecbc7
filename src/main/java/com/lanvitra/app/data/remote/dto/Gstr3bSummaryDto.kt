/*
 * Carries the GSTR-3B totals for a period: invoice count, taxable value, and CGST, SGST, IGST and
 * cess amounts.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero, which lets Gstr3bDto create an empty summary as its own default.
 */
data class Gstr3bSummaryDto(
    @SerializedName("total_invoices") val totalInvoices: Int = 0,
    @SerializedName("total_taxable") val totalTaxable: Double = 0.0,
    @SerializedName("total_cgst") val totalCgst: Double = 0.0,
    @SerializedName("total_sgst") val totalSgst: Double = 0.0,
    @SerializedName("total_igst") val totalIgst: Double = 0.0,
    @SerializedName("total_cess") val totalCess: Double = 0.0
)
