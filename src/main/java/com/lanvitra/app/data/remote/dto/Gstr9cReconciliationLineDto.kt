/*
 * Gson model of one entry in the reconciliation list of Gstr9cDto.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * difference is taken as sent; nothing here derives it from asPerBooks and asPerReturns.
 */
data class Gstr9cReconciliationLineDto(
    @SerializedName("head") val head: String = "",
    @SerializedName("as_per_books") val asPerBooks: Double = 0.0,
    @SerializedName("as_per_returns") val asPerReturns: Double = 0.0,
    @SerializedName("difference") val difference: Double = 0.0,
    @SerializedName("remarks") val remarks: String = "",
)
