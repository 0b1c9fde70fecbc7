/*
 * Holds the whole expense screen in one StateFlow of ExpenseUiState: the expense list, the
 * categories and the add-expense dialog. On creation it loads expenses and categories from
 * ExpenseRepository. refresh swaps the list for page 1 and falls back to the local cache on
 * failure, while loadMore appends later pages. The dialog setters clean up the input, and submit
 * checks the amount, creates the expense, posts a message and calls refresh so the new row
 * appears. Every change writes a copy of the current state back to _uiState.
 */
package com.lanvitra.app.ui.expenses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.ExpenseEntity
import com.lanvitra.app.data.repository.ExpenseRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ExpenseViewModel @Inject constructor(
    private val repository: ExpenseRepository,
) : ViewModel() {

    /**
     * Only this class writes state; the UI reads the read-only uiState view of the same flow.
     */
    private val _uiState = MutableStateFlow(ExpenseUiState())
    val uiState: StateFlow<ExpenseUiState> = _uiState.asStateFlow()

    /** The last page fetched by [refresh] / [loadMore]. */
    private var page = 1

    /**
     * Each call launches its own coroutine, so expenses and categories load at the same time and
     * each writes only its own fields.
     */
    init {
        refresh()
        loadCategories()
    }

    /** Reloads the first page of expenses from the server. */
    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // page goes back to 1 only on success. On failure hasMore becomes false, which makes
            // loadMore a no-op until a later refresh succeeds.
            repository.fetchPage(page = 1, perPage = 100).fold(
                onSuccess = { result ->
                    page = 1
                    _uiState.value = _uiState.value.copy(
                        expenses = result.rows.map(::toUi),
                        hasMore = result.hasMore,
                        isLoading = false,
                        loaded = true,
                    )
                },
                onFailure = { error ->
                    // Fall back to the locally cached expenses.
                    val cached = repository.cachedExpenses().map(::toUi)
                    _uiState.value = _uiState.value.copy(
                        expenses = cached,
                        isLoading = false,
                        loaded = true,
                        hasMore = false,
                        error = if (cached.isNotEmpty()) {
                            "Offline — showing saved expenses"
                        } else {
                            // Cached rows exist: the offline notice is shown above them. No cached
                            // rows: the exception's message is shown, or the generic text when it
                            // has none.
                            error.message ?: "Could not load expenses"
                        },
                    )
                },
            )
        }
    }

    /** Appends the next server page; a no-op while loading or when everything is already loaded. */
    fun loadMore() {
        val current = _uiState.value
        // The guard reads a snapshot before launching, so a call that arrives during a refresh or
        // another page load returns at once.
        if (current.isLoading || current.isLoadingMore || !current.hasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true, error = null)
            // page is advanced only after success. With page = 2 this requests page 3, and a
            // failure leaves page at 2, so the next call retries page 3.
            repository.fetchPage(page = page + 1, perPage = 100).fold(
                onSuccess = { result ->
                    page += 1
                    _uiState.value = _uiState.value.copy(
                        expenses = _uiState.value.expenses + result.rows.map(::toUi),
                        hasMore = result.hasMore,
                        isLoadingMore = false,
                    )
                },
                // A failed page just ends the spinner; the already-loaded expenses stay.
                onFailure = {
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                },
            )
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            val result = repository.fetchCategories()
            // When the fetch fails, cached categories are used instead, so the category picker can
            // still be filled offline.
            val categories = if (result.isSuccess) result.getOrThrow() else repository.cachedCategories()
            _uiState.value = _uiState.value.copy(categories = categories)
        }
    }

    /**
     * An entity with no serverId has not reached the server yet, so it is marked pendingSync.
     */
    private fun toUi(entity: ExpenseEntity) = ExpenseEntryUi(
        id = entity.id,
        amount = entity.amount,
        description = entity.description,
        expenseDate = entity.expenseDate,
        paymentMethod = entity.paymentMethod,
        category = entity.categoryName,
        createdBy = entity.createdBy,
        pendingSync = entity.serverId == null,
    )

    // ---- Add-expense dialog -------------------------------------------------------------

    fun openDialog() {
        // A fresh ExpenseDialogState drops anything typed earlier; only visible is set.
        _uiState.value = _uiState.value.copy(dialog = ExpenseDialogState(visible = true))
    }

    fun closeDialog() {
        // Closing is ignored while a save is in flight, so submit's result still reaches the open
        // dialog.
        if (_uiState.value.dialog.isSaving) return
        _uiState.value = _uiState.value.copy(dialog = ExpenseDialogState())
    }

    fun setAmount(value: String) = updateDialog {
        it.copy(amount = value.filter { c -> c.isDigit() || c == '.' }.take(10), error = null)
    }

    fun setDescription(value: String) = updateDialog {
        it.copy(description = value.take(200), error = null)
    }

    fun setCategory(id: Long?, name: String) = updateDialog {
        it.copy(categoryId = id, categoryName = name, error = null)
    }

    fun setPaymentMethod(method: String) = updateDialog {
        it.copy(paymentMethod = method, error = null)
    }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    /**
     * Rewrites only the dialog part of the state and leaves the list, categories and message as
     * they are.
     */
    private fun updateDialog(transform: (ExpenseDialogState) -> ExpenseDialogState) {
        _uiState.value = _uiState.value.copy(dialog = transform(_uiState.value.dialog))
    }

    /** Saves the dialog's expense: synced when online, queued locally when offline. */
    fun submit() {
        val form = _uiState.value.dialog
        if (form.isSaving) return
        val amount = form.amount.toDoubleOrNull()
        // Rejects blank or malformed text (null), zero, negative values, infinity and NaN, and
        // shows the error inside the dialog.
        if (amount == null || amount <= 0 || amount.isInfinite() || amount.isNaN()) {
            updateDialog { it.copy(error = "Enter a valid amount") }
            return
        }

        // isSaving is set before the coroutine starts, so a second tap returns at the isSaving
        // check and cannot create a duplicate.
        updateDialog { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            // On success the dialog is reset and a message is posted. 250.50 is labelled "250.5",
            // and 100.0 is labelled "100" because stripTrailingZeros gives 1E+2 and toPlainString
            // expands it. The message also says whether the expense synced or was queued offline.
            repository.createExpense(
                amount = amount,
                description = form.description.trim(),
                categoryId = form.categoryId,
                categoryName = form.categoryName,
                paymentMethod = form.paymentMethod,
            ).fold(
                onSuccess = { result ->
                    val amountLabel = amount.toBigDecimal().stripTrailingZeros().toPlainString()
                    _uiState.value = _uiState.value.copy(
                        dialog = ExpenseDialogState(),
                        message = if (result.queuedOffline) {
                            "Expense of ₹$amountLabel saved offline — it will sync when you reconnect"
                        } else {
                            "Expense of ₹$amountLabel added"
                        },
                    )
                    refresh()
                },
                onFailure = { error ->
                    updateDialog {
                        // The dialog stays open with the user's input, so they can edit and submit
                        // again.
                        it.copy(isSaving = false, error = error.message ?: "Could not add expense")
                    }
                },
            )
        }
    }
}
