package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Reply to mark-read and mark-all-read; both fields may be absent. */
data class NotificationReadDto(
    @SerializedName("unread_count") val unreadCount: Int? = null,
    @SerializedName("message") val message: String? = null
)
