package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One team member's month: bills and total, with the target when one is set. */
data class SalesmanReportRowDto(
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("username") val username: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("invoices") val invoices: Int = 0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("target") val target: Double? = null,
    @SerializedName("achievement_pct") val achievementPct: Double? = null
)
