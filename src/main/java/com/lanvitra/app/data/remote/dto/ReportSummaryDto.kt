/*
 * Holds a sales summary parsed from JSON: today's, this month's and total sales, plus an invoice
 * count.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave success false and every figure at zero.
 */
data class ReportSummaryDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("today_sales") val todaySales: Double = 0.0,
    @SerializedName("month_sales") val monthSales: Double = 0.0,
    @SerializedName("total_sales") val totalSales: Double = 0.0,
    @SerializedName("invoice_count") val invoiceCount: Int = 0
)
