/*
 * Immutable notifications-screen snapshot: listed rows, unread total, filter flag, loading flag,
 * and one-shot error and message texts.
 */
package com.lanvitra.app.ui.notifications

import com.lanvitra.app.data.remote.dto.NotificationDto

data class NotificationsUiState(
    val rows: List<NotificationDto> = emptyList(),
    val unreadCount: Int = 0,
    val unreadOnly: Boolean = false,
    val isLoading: Boolean = true,
    val error: String? = null,
    val message: String? = null
)
