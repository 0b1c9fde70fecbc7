package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One in-app notification; createdAt is ISO-8601 text. */
data class NotificationDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("created_at") val createdAt: String = ""
)
