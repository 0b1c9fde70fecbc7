/*
 * Drives the notifications screen by holding one NotificationsUiState in a StateFlow and replacing
 * it with modified copies. Loading starts at construction and runs again when the unread filter
 * changes. The mark-read actions update rows and the unread count locally first, then confirm with
 * the server, and undo the local change when the call fails. Each coroutine copies the state
 * current at the moment it writes, so a reply is merged over anything that changed while the
 * request ran. Error and message texts stay set until the screen calls clearError or clearMessage.
 */
package com.lanvitra.app.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.NotificationDto
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        val unreadOnly = _uiState.value.unreadOnly
        // The spinner shows only when nothing is listed yet, so a refresh after marking rows read
        // keeps the current rows visible while the request runs.
        val hasData = _uiState.value.rows.isNotEmpty()
        if (!hasData) {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        }
        viewModelScope.launch {
            try {
                val response = apiService.getNotifications(unreadOnly)
                // A reply for the filter the user has since left is dropped; the later refresh fills rows.
                if (unreadOnly != _uiState.value.unreadOnly) return@launch
                if (response.isSuccessful) {
                    val payload = response.body()
                    // A null body empties the rows and sets the count to zero instead of keeping
                    // the old values.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        rows = payload?.rows ?: emptyList(),
                        unreadCount = payload?.unreadCount ?: 0,
                        error = null
                    )
                } else {
                    // Uses the JSON "error" field from the body when there is one, otherwise the
                    // fixed text.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = parseError(response.errorBody()?.string().orEmpty()) ?: "Could not load notifications"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Could not load notifications"
                )
            }
        }
    }

    fun setUnreadOnly(unreadOnly: Boolean) {
        if (_uiState.value.unreadOnly == unreadOnly) return
        // Rows are cleared so the old filter's list is not shown under the new one; this also
        // makes refresh show the spinner.
        _uiState.value = _uiState.value.copy(unreadOnly = unreadOnly, rows = emptyList(), error = null)
        refresh()
    }

    fun markRead(notificationId: Long) {
        val current = _uiState.value
        // Continues only for a listed row that is still unread, and keeps that original row so it
        // can be restored.
        val row = current.rows.firstOrNull { it.id == notificationId && !it.isRead } ?: return
        // Optimistic update, for example unreadCount 3 becomes 2 at once, then takes the server's
        // figure on success.
        _uiState.value = current.copy(
            rows = current.rows.map { item ->
                if (item.id == notificationId) item.copy(isRead = true) else item
            },
            unreadCount = (current.unreadCount - 1).coerceAtLeast(0)
        )
        viewModelScope.launch {
            try {
                val response = apiService.markNotificationRead(notificationId)
                if (response.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        unreadCount = response.body()?.unreadCount ?: _uiState.value.unreadCount,
                        error = null
                    )
                    // Under the unread filter the row just read is still listed, so the list is
                    // fetched again to drop it.
                    if (_uiState.value.unreadOnly) refresh()
                } else {
                    revertRead(row)
                    _uiState.value = _uiState.value.copy(
                        error = parseError(response.errorBody()?.string().orEmpty()) ?: "Could not mark as read"
                    )
                }
            } catch (e: Exception) {
                revertRead(row)
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Could not mark as read"
                )
            }
        }
    }

    fun markAllRead() {
        // Returns when the count is already zero. The rows and count saved next are put back if
        // the server call fails.
        if (_uiState.value.unreadCount == 0) return
        val previousRows = _uiState.value.rows
        val previousUnreadCount = _uiState.value.unreadCount
        _uiState.value = _uiState.value.copy(
            rows = previousRows.map { it.copy(isRead = true) },
            unreadCount = 0
        )
        viewModelScope.launch {
            try {
                val response = apiService.markAllNotificationsRead()
                if (response.isSuccessful) {
                    // A missing or blank server message is replaced by the default confirmation
                    // text.
                    _uiState.value = _uiState.value.copy(
                        unreadCount = response.body()?.unreadCount ?: 0,
                        error = null,
                        message = response.body()?.message
                            ?.takeIf { it.isNotBlank() }
                            ?: "All notifications marked as read"
                    )
                    if (_uiState.value.unreadOnly) refresh()
                } else {
                    _uiState.value = _uiState.value.copy(
                        rows = previousRows,
                        unreadCount = previousUnreadCount,
                        error = parseError(response.errorBody()?.string().orEmpty()) ?: "Could not mark all as read"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    rows = previousRows,
                    unreadCount = previousUnreadCount,
                    error = e.message ?: "Could not mark all as read"
                )
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    /**
     * Puts the saved unread row back and adds one to whatever count is current, undoing the
     * optimistic decrement.
     */
    private fun revertRead(row: NotificationDto) {
        _uiState.value = _uiState.value.copy(
            rows = _uiState.value.rows.map { item -> if (item.id == row.id) row else item },
            unreadCount = _uiState.value.unreadCount + 1
        )
    }

    /**
     * Returns the top-level "error" value as a string, or null when the body is not a JSON object,
     * lacks the key, holds JSON null, or the value cannot be read as a string.
     */
    private fun parseError(raw: String): String? =
        try {
            JsonParser.parseString(raw).asJsonObject["error"]?.takeIf { !it.isJsonNull }?.asString
        } catch (e: Exception) {
            null
        }
}
