/*
 * Holds the GSTR-1 invoice count, taxable total and grand total, read by Gson from snake_case
 * keys.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Gstr1SummaryDto(
    @SerializedName("total_invoices") val totalInvoices: Int = 0,
    @SerializedName("total_taxable") val totalTaxable: Double = 0.0,
    @SerializedName("total_grand") val totalGrand: Double = 0.0
)
