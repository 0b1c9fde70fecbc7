/*
 * Holds a sales target reply for one year and month, with the achieved amount, an invoice count
 * and optional error text.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SalesTargetDto(
    @SerializedName("success")          val success:         Boolean = false,
    @SerializedName("year")             val year:            Int     = 0,
    @SerializedName("month")            val month:           Int     = 0,
    @SerializedName("has_target")       val hasTarget:       Boolean = false,
    @SerializedName("target")           val target:          Double? = null,
    @SerializedName("achieved")         val achieved:        Double  = 0.0,
    @SerializedName("achievement_pct")  val achievementPct:  Double? = null,
    @SerializedName("invoice_count")    val invoiceCount:    Int     = 0,
    @SerializedName("error")            val error:           String? = null
)
