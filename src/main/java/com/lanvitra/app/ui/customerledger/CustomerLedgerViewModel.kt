/*
 * Drives the customer ledger screen. On creation and on each refresh it reads the customer from
 * the local repository, asks the API for that customer's ledger, and publishes the entries,
 * per-type totals and closing balance through one StateFlow. Failures become a message in the
 * error field instead of escaping as exceptions. Tapping an invoice row maps its server id to a
 * local invoice id, pulling remote invoices once if needed, and sends that id on a one-shot
 * navigation flow.
 */
package com.lanvitra.app.ui.customerledger

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.LedgerEntryDto
import com.lanvitra.app.data.repository.CustomerRepository
import com.lanvitra.app.data.repository.InvoiceRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the customer's ledger from the API. No client-side running-balance maths. On fetch
 * failure, surfaces the server's `error` field verbatim.
 */
@HiltViewModel
class CustomerLedgerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val customerRepository: CustomerRepository,
    private val invoiceRepository: InvoiceRepository,
    private val apiService: ApiService
) : ViewModel() {

    /**
     * Falls back to 0L when the route supplied no id, so loading still runs with that value.
     */
    private val customerId: Long = savedStateHandle["customerId"] ?: 0L

    private val gson = Gson()

    private val _uiState = MutableStateFlow(CustomerLedgerUiState())
    val uiState: StateFlow<CustomerLedgerUiState> = _uiState.asStateFlow()

    /**
     * Replay 0 means an event sent with no collector is lost; the one-slot buffer lets emit return
     * without waiting for a slow collector.
     */
    private val _navigateToInvoice = MutableSharedFlow<Long>(replay = 0, extraBufferCapacity = 1)
    val navigateToInvoice = _navigateToInvoice.asSharedFlow()

    init {
        fetchLedger()
    }

    fun refresh() {
        fetchLedger()
    }

    /**
     * Resolve a ledger row to its local invoice (server id → local id) and emit a
     * navigate-to-invoice event. Non-invoice rows are ignored.
     */
    fun onEntryClick(entry: LedgerEntryUi) {
        // Only invoice rows that carry a server reference lead anywhere; payments, refunds and the
        // rest return here.
        if (entry.type != "invoice" || entry.referenceId == null) return
        viewModelScope.launch {
            // A bill not cached on this device yet (made elsewhere) is pulled first.
            val localId = invoiceRepository.getLocalIdByServerId(entry.referenceId)
                ?: invoiceRepository.fetchRemoteInvoices().let { invoiceRepository.getLocalIdByServerId(entry.referenceId) }
            // If the invoice is still unknown after the remote pull, the tap does nothing.
            if (localId != null) {
                _navigateToInvoice.emit(localId)
            }
        }
    }

    private fun fetchLedger() {
        viewModelScope.launch {
            // Earlier entries and totals stay in place during a reload because copy keeps them;
            // only the loading flag and error change.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // Customer header data comes from the local cache; the ledger endpoint itself only
            // needs the customer id.
            val localCustomer = customerRepository.getCustomerById(customerId)
            // The header can show before the network call returns.
            _uiState.value = _uiState.value.copy(customer = localCustomer)

            try {
                // The route carries the local id; the server knows the customer by its own id.
                val response = apiService.getCustomerLedger(localCustomer?.serverId ?: customerId)
                val body = response.body()
                // A 2xx reply with an empty body counts as failure and goes to the else branch.
                if (response.isSuccessful && body != null) {
                    _uiState.value = _uiState.value.copy(
                        entries = body.entries.map { it.toUi() },
                        totals = LedgerTotalsUi(
                            invoice = body.totals.invoice,
                            payment = body.totals.payment,
                            refund = body.totals.refund,
                            creditNote = body.totals.creditNote
                        ),
                        closingBalance = body.closingBalance,
                        isLoading = false,
                        error = null
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = parseError(response.errorBody()?.string())
                    )
                }
            } catch (e: Exception) {
                // Covers thrown failures such as no connection; the exception text is shown when
                // present.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Network error"
                )
            }
        }
    }

    /**
     * A body of {"error":"Customer not found"} yields "Customer not found"; a null, blank or
     * unparsable body, or one without an error key, yields the generic message.
     */
    private fun parseError(raw: String?): String {
        if (raw.isNullOrBlank()) return "Could not load ledger"
        return try {
            val map: Map<String, String> = gson.fromJson(raw, object : TypeToken<Map<String, String>>() {}.type)
            map["error"] ?: "Could not load ledger"
        } catch (_: Exception) {
            "Could not load ledger"
        }
    }

    /**
     * Copies each field as sent, so the row balance is the server's running balance.
     */
    private fun LedgerEntryDto.toUi() = LedgerEntryUi(
        date = date,
        type = type,
        referenceType = referenceType,
        referenceId = referenceId,
        referenceNumber = referenceNumber,
        description = description,
        debit = debit,
        credit = credit,
        balance = balance
    )
}
