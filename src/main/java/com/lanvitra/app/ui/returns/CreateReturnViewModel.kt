/*
 * Drives a return screen. loadInvoice fetches an invoice, parses its JSON line items and creates
 * one editable return line per item. The quantity, refund method and reason setters each copy the
 * state and clear any error. submit sends the lines with a positive quantity to the return
 * repository, then marks the local invoice refunded or partial. All state lives in one StateFlow,
 * and submit does nothing until an invoice has loaded.
 */
package com.lanvitra.app.ui.returns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ReturnItemRequest
import com.lanvitra.app.data.repository.ReturnRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CreateReturnViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val returnRepository: ReturnRepository,
    private val gson: Gson,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreateReturnUiState())
    val uiState: StateFlow<CreateReturnUiState> = _uiState.asStateFlow()

    fun loadInvoice(invoiceId: Long) {
        // Runs once: it skips if an invoice is already present or loading has already ended, such
        // as after a not-found error.
        if (_uiState.value.invoice != null || !_uiState.value.isLoading) return
        viewModelScope.launch {
            val invoice = invoiceRepository.getInvoiceById(invoiceId)
            if (invoice == null) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = "Invoice not found")
                return@launch
            }
            val type = object : TypeToken<List<InvoiceItemDto>>() {}.type
            val parsed: List<InvoiceItemDto> = try {
                // Gson returns null for null or empty JSON and throws on malformed JSON; both
                // cases give an empty item list.
                gson.fromJson(invoice.itemsJson, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            // Builds a fresh state, so the refund method and reason go back to their defaults.
            _uiState.value = CreateReturnUiState(
                invoice = invoice,
                items = parsed.map { ReturnItemUi(item = it) },
                isLoading = false,
            )
        }
    }

    /**
     * Steps up by one but never past the invoiced quantity. With quantity 2.5 and returnQty 2, the
     * next value 3 exceeds 2.5, so it stays at 2.
     */
    fun increaseQty(index: Int) = updateQty(index) { ui ->
        if (ui.returnQty + 1 <= ui.item.quantity) ui.returnQty + 1 else ui.returnQty
    }

    /**
     * Steps down by one while above zero, and otherwise stays at 0.0.
     */
    fun decreaseQty(index: Int) = updateQty(index) { ui ->
        if (ui.returnQty > 0.0) ui.returnQty - 1 else 0.0
    }

    private fun updateQty(index: Int, transform: (ReturnItemUi) -> Double) {
        val state = _uiState.value
        // An out-of-range index is ignored instead of throwing.
        if (index !in state.items.indices) return
        val updated = state.items.toMutableList().also {
            val item = it[index]
            it[index] = item.copy(returnQty = transform(item))
        }
        _uiState.value = state.copy(items = updated, error = null)
    }

    fun setRefundMethod(method: String) {
        _uiState.value = _uiState.value.copy(refundMethod = method, error = null)
    }

    fun setReason(value: String) {
        // The reason is cut to its first 300 characters.
        _uiState.value = _uiState.value.copy(reason = value.take(300), error = null)
    }

    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }

    fun submit() {
        val state = _uiState.value
        val invoice = state.invoice ?: return
        // Blocks a second submit while a request is in flight.
        if (state.isSaving) return

        val selected = state.items.filter { it.returnQty > 0.0 }
        if (selected.isEmpty()) {
            _uiState.value = state.copy(error = "Select at least one item to return")
            return
        }

        // isSaving is set before the coroutine launches, so a repeated tap sees it at once.
        _uiState.value = state.copy(isSaving = true, error = null)
        viewModelScope.launch {
            val requestItems = selected.map {
                ReturnItemRequest(
                    productId = it.item.productId,
                    quantity = it.returnQty,
                    reason = state.reason.trim(),
                )
            }
            // The full-return check reads the state captured at submit time and covers all lines,
            // not only the selected ones. Lines of quantity 2 and 1 returned as 2 and 1 give
            // refunded, while 2 and 0 give partial. The result updates copy the current state, so
            // edits made while saving are kept.
            returnRepository.createReturn(
                invoice = invoice,
                items = requestItems,
                refundMethod = state.refundMethod,
                reason = state.reason.trim(),
            ).fold(
                onSuccess = { data ->
                    val returnNumber = data["return_number"]?.toString() ?: "Return"
                    val refundTotal = data["total_amount"]?.toString().orEmpty()
                    // Full return → refunded; partial → partial
                    val fullReturn = state.items.all { it.returnQty >= it.item.quantity }
                    val newStatus = if (fullReturn) "refunded" else "partial"
                    invoiceRepository.updateLocalPaymentStatus(invoice.id, newStatus)
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        successMessage = "$returnNumber processed • refund $refundTotal",
                    )
                },
                onFailure = { err ->
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        error = err.message ?: "Could not process the return",
                    )
                },
            )
        }
    }
}
