package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One product of a job work; quantities are decimal text. id is sent back as item_id on receive. */
data class JobWorkItemDto(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("product_id") val productId: Long = 0L,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("unit") val unit: String = "",
    @SerializedName("quantity_sent") val quantitySent: String = "0",
    @SerializedName("quantity_received") val quantityReceived: String = "0",
    @SerializedName("quantity_pending") val quantityPending: String = "0"
)
