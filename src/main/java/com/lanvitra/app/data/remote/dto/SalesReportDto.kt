/*
 * Carries a sales report reply from Gson: a success flag, a view label defaulting to "daily", a
 * list of rows, and server-sent grand total and profit.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SalesReportDto(
    @SerializedName("success")      val success:      Boolean   = false,
    @SerializedName("view")         val view:         String    = "daily",
    @SerializedName("rows")         val rows:         List<SalesReportRowDto> = emptyList(),
    @SerializedName("grand_total")  val grandTotal:   Double    = 0.0,
    @SerializedName("grand_profit") val grandProfit:  Double    = 0.0
)
