/*
 * Keeps a paged list of returns for a screen and exposes it as a read-only state flow. refresh
 * runs on creation, fetches page 1 from the repository and replaces the whole state, while
 * loadMore appends the next page. Both turn raw key-value records into UI entries and drop any
 * record that has no numeric id. If refresh fails, the repository's saved returns are shown when
 * there are any, with paging turned off.
 */
package com.lanvitra.app.ui.returns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.repository.ReturnRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReturnListViewModel @Inject constructor(
    private val returnRepository: ReturnRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(ReturnListUiState())
    val uiState: StateFlow<ReturnListUiState> = _uiState.asStateFlow()

    /**
     * Last page that loaded successfully; it only advances on success, so a failed loadMore asks
     * for the same page again next time.
     */
    private var page = 1

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Copying the state keeps the current list on screen while page 1 reloads.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            returnRepository.getReturns(1)
                .onSuccess { result ->
                    page = 1
                    // A new state rather than a copy drops appended pages, isLoadingMore and any
                    // earlier error.
                    _uiState.value = ReturnListUiState(
                        returns = result.items.mapNotNull { it.toReturnEntryUi() },
                        isLoading = false,
                        loaded = true,
                        hasMore = result.hasMore
                    )
                }
                .onFailure {
                    val cached = returnRepository.cachedReturns()
                    if (cached.isNotEmpty()) {
                        // hasMore is false here, so loadMore stops at its guard while the saved
                        // list is shown.
                        _uiState.value = ReturnListUiState(
                            returns = cached.mapNotNull { it.toReturnEntryUi() },
                            isLoading = false,
                            loaded = true,
                            hasMore = false,
                            error = "Offline — showing saved returns"
                        )
                    } else {
                        // With nothing saved, the current list is kept and only the error is set;
                        // loaded is set so the screen leaves its loading state.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            loaded = true,
                            error = it.message ?: "Failed to load returns"
                        )
                    }
                }
        }
    }

    fun loadMore() {
        // Returns early while a refresh or another page load is running, or when the last response
        // said there are no more pages, so the same page is not requested twice at once.
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            returnRepository.getReturns(page + 1)
                .onSuccess { result ->
                    page += 1
                    // New items go after the ones already shown, so the existing order is kept.
                    _uiState.value = _uiState.value.copy(
                        returns = _uiState.value.returns + result.items.mapNotNull { it.toReturnEntryUi() },
                        hasMore = result.hasMore,
                        isLoadingMore = false
                    )
                }
                .onFailure {
                    // The list already shown stays as it is; only the flag and the message change.
                    _uiState.value = _uiState.value.copy(
                        isLoadingMore = false,
                        error = it.message ?: "Failed to load more returns"
                    )
                }
        }
    }

    private fun Map<String, Any?>.toReturnEntryUi(): ReturnEntryUi? {
        // A missing or non-numeric id makes the record null, and the mapNotNull callers then drop
        // it; missing text fields become empty strings.
        val id = (this["id"] as? Number)?.toLong() ?: return null
        val itemsList = (this["items"] as? List<*>) ?: emptyList<Any?>()
        return ReturnEntryUi(
            id = id,
            returnNumber = this["return_number"]?.toString() ?: "",
            originalInvoiceNumber = this["original_invoice_number"]?.toString() ?: "",
            customerName = this["customer_name"]?.toString() ?: "",
            totalAmount = num(this["total_amount"]),
            refundMethod = this["refund_method"]?.toString() ?: "",
            refundStatus = this["refund_status"]?.toString() ?: "",
            createdAtMillis = this["created_at"]?.toString()?.toEpochMillis(),
            items = itemsList.map {
                val item = it as Map<String, Any?>
                ReturnItemUiEntry(
                    productName = item["product_name"]?.toString() ?: "",
                    quantity = num(item["quantity"]),
                    total = num(item["total"])
                )
            }
        )
    }

    // Accepts numbers or numeric strings; anything else counts as 0.
    private fun num(value: Any?): Double =
        (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: 0.0

    /**
     * Tries text with a UTC offset first, then falls back to the instant form ending in Z; blank
     * or unparseable text gives null instead of throwing.
     */
    private fun String.toEpochMillis(): Long? {
        if (isBlank()) return null
        return runCatching { OffsetDateTime.parse(this).toInstant().toEpochMilli() }
            .recoverCatching { Instant.parse(this).toEpochMilli() }
            .getOrNull()
    }
}
