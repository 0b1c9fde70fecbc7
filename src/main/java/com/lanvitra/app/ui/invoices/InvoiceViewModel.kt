/*
 * Keeps the newest invoice list from the repository's stream and publishes a filtered, paged slice
 * of it as UI state. Each filter setter stores its value, resets paging and reruns the shared
 * filter step, while loadMore only widens the page. Creation starts the local stream and a remote
 * fetch side by side; refresh syncs unsynced invoices before fetching.
 */
package com.lanvitra.app.ui.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.repository.InvoiceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class InvoiceViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(InvoiceListUiState())
    val uiState: StateFlow<InvoiceListUiState> = _uiState.asStateFlow()

    /**
     * Holding the unfiltered list lets a loosened filter bring back invoices that an earlier
     * filter dropped.
     */
    private var allInvoices: List<InvoiceEntity> = emptyList()

    init {
        viewModelScope.launch {
            invoiceRepository.getAllInvoices().collect { invoices ->
                allInvoices = invoices
                // Each emission is refiltered with the current filters, and the first one clears
                // isLoading.
                recompute()
            }
        }
        viewModelScope.launch { invoiceRepository.fetchRemoteInvoices() }
    }

    private fun recompute() {
        // The state is read once so that copy keeps every field this method leaves alone.
        val s = _uiState.value
        // totalCount keeps the full match count while invoices is capped at
        // visibleCount, e.g. 57 matches with visibleCount 40 shows 40.
        val filtered = filterInvoices(allInvoices, s.searchQuery, s.billFilter, s.dateFilter)
        _uiState.value = s.copy(
            invoices = filtered.take(s.visibleCount),
            totalCount = filtered.size,
            isLoading = false
        )
    }

    private fun updateFilters(search: String = _uiState.value.searchQuery, bill: String = _uiState.value.billFilter, date: String = _uiState.value.dateFilter) {
        // A filter change goes back to one page, so after two loadMore calls a new search shows
        // PAGE_SIZE again.
        _uiState.value = _uiState.value.copy(searchQuery = search, billFilter = bill, dateFilter = date, visibleCount = InvoiceListUiState.PAGE_SIZE)
        recompute()
    }

    fun setSearch(query: String) = updateFilters(search = query)
    fun setBillFilter(filter: String) = updateFilters(bill = filter)
    fun setDateFilter(filter: String) = updateFilters(date = filter)
    fun clearFilters() = updateFilters(search = "", bill = "all", date = "all")

    fun loadMore() {
        _uiState.value = _uiState.value.copy(visibleCount = _uiState.value.visibleCount + InvoiceListUiState.PAGE_SIZE)
        recompute()
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isRefreshing = true)
            invoiceRepository.syncUnsyncedInvoices()
            invoiceRepository.fetchRemoteInvoices()
            // Sync runs before fetch, and isRefreshing is cleared only after both return.
            _uiState.value = _uiState.value.copy(isRefreshing = false)
        }
    }
}
