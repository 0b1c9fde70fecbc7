package com.lanvitra.app.ui.customers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.repository.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The customer list; the cached rows show at once and a server pull refreshes them. */
data class CustomerListUiState(
    val customers: List<CustomerEntity> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CustomerViewModel @Inject constructor(
    private val customerRepository: CustomerRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(CustomerListUiState())
    val uiState: StateFlow<CustomerListUiState> = _uiState.asStateFlow()

    private val query = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // A blank query lists everyone by name; otherwise name or phone must contain it.
            query.flatMapLatest { q ->
                if (q.isBlank()) customerRepository.getAllCustomers() else customerRepository.searchCustomers(q.trim())
            }.collect { rows -> _uiState.update { it.copy(customers = rows, isLoading = false) } }
        }
        refresh()
    }

    fun search(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        this.query.value = query
    }

    /** Pulls customers from the server into the cache; the list follows through the database. */
    fun refresh() {
        if (_uiState.value.isRefreshing) return
        _uiState.update { it.copy(isRefreshing = true, error = null) }
        viewModelScope.launch {
            val result = customerRepository.fetchAndCacheCustomers()
            _uiState.update { it.copy(isRefreshing = false, error = result.exceptionOrNull()?.message) }
        }
    }

    fun clearError() = _uiState.update { it.copy(error = null) }
}
