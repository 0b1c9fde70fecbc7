package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** IMS import record. */
data class ImsImportDto(
    @SerializedName("id")          val id: Long = 0,
    @SerializedName("fp")          val fp: String = "",
    @SerializedName("entry_count") val entryCount: Int = 0,
    @SerializedName("created_at")  val createdAt: String? = null,
)
