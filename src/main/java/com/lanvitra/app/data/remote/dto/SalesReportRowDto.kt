/*
 * One report row: a period label with its count, total and profit, each empty or zero when its key
 * is absent.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SalesReportRowDto(
    @SerializedName("period")  val period:  String  = "",
    @SerializedName("count")   val count:   Int     = 0,
    @SerializedName("total")   val total:   Double  = 0.0,
    @SerializedName("profit")  val profit:  Double  = 0.0
)
