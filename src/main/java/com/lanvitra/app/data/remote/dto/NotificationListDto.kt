package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** In-app notifications, newest first, with the count still unread. */
data class NotificationListDto(
    @SerializedName("rows") val rows: List<NotificationDto> = emptyList(),
    @SerializedName("unread_count") val unreadCount: Int = 0
)
