/*
 * Holds a profit-and-loss report parsed by Gson from JSON: a success flag, per-invoice rows and
 * four aggregate amounts.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these values.
 */
data class ProfitLossDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<ProfitLossRowDto> = emptyList(),
    @SerializedName("total_sales") val totalSales: Double = 0.0,
    @SerializedName("total_profit") val totalProfit: Double = 0.0,
    @SerializedName("total_expense") val totalExpense: Double = 0.0,
    @SerializedName("net_profit") val netProfit: Double = 0.0
)
