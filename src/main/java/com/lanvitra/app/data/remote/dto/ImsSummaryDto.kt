package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** IMS dashboard summary. */
data class ImsSummaryDto(
    @SerializedName("import")       val importInfo: ImsImportDto? = null,
    @SerializedName("actions")      val actions: Map<String, Int> = emptyMap(),
    @SerializedName("tax_by_action") val taxByAction: Map<String, Double> = emptyMap(),
    @SerializedName("itc_accepted") val itcAccepted: Double = 0.0,
    @SerializedName("match")        val match: Map<String, Int> = emptyMap(),
    @SerializedName("entry_count")  val entryCount: Int = 0,
)
