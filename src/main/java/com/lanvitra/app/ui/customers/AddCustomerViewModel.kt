/*
 * Drives an add-or-edit customer form through one StateFlow of AddCustomerUiState, and each change
 * replaces that state with a copy. loadCustomer pre-fills the form for edit mode. The update
 * methods filter and cap raw input, then mark the form dirty. save validates every field at once
 * and writes through CustomerRepository, keeping stored fields the form does not show. Deletion
 * goes through showDeleteConfirm and then deleteCustomer. The isLoading, isSaving and isDeleting
 * flags make repeat calls return early while a coroutine is still running.
 */
package com.lanvitra.app.ui.customers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.repository.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddCustomerViewModel @Inject constructor(
    private val customerRepository: CustomerRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddCustomerUiState())
    val uiState: StateFlow<AddCustomerUiState> = _uiState.asStateFlow()

    /** Fetches the customer and pre-fills the form for edit mode. */
    fun loadCustomer(customerId: Long) {
        // Makes repeat calls no-ops once a load is running or has finished, so a later call with a
        // different id fetches nothing. A failed load leaves loaded false, so calling again
        // retries.
        if (_uiState.value.loaded || _uiState.value.isLoading) return
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            try {
                val customer = customerRepository.getCustomerById(customerId)
                // A missing customer is an error but not an exception, and loaded stays false.
                if (customer == null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = "Customer not found"
                    )
                    return@launch
                }
                // isDirty is reset because the pre-filled values come from storage rather than
                // from the user; referredBy is left untouched.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    loaded = true,
                    isDirty = false,
                    id = customer.id,
                    name = customer.name,
                    phone = customer.phone,
                    email = customer.email,
                    address = customer.address,
                    gstin = customer.gstin,
                    creditLimit = if (customer.creditLimit > 0) {
                        // Shows the stored Double without a trailing ".0" or trailing zeros:
                        // 5000.0 becomes "5000", 2500.50 "2500.5" and 1.0E7 "10000000". A
                        // zero or negative limit shows as an empty field.
                        customer.creditLimit.toBigDecimal().stripTrailingZeros().toPlainString()
                    } else ""
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = "Could not load customer: ${e.message}"
                )
            }
        }
    }

    /**
     * Characters beyond the cap are dropped silently rather than reported; the other update
     * methods do the same.
     */
    fun updateName(value: String) { updateField(name = value.take(100)) }

    fun updatePhone(value: String) {
        // Digits plus phone punctuation only.
        val filtered = value.filter { it.isDigit() || it == '+' || it == ' ' }
        // Filtering runs before the cap, so "(98) 765-4321" becomes "98 7654321" and only then is
        // cut to 15 characters.
        updateField(phone = filtered.take(15))
    }

    fun updateEmail(value: String) { updateField(email = value.take(120)) }

    fun updateAddress(value: String) { updateField(address = value.take(300)) }

    fun updateGstin(value: String) {
        // Uppercasing happens while typing, so the GSTIN check in save sees the same text that is
        // shown.
        updateField(gstin = value.uppercase().take(15))
    }

    fun updateCreditLimit(value: String) {
        // Digits and decimal points only.
        val filtered = value.filter { it.isDigit() || it == '.' }
        // Several dots can pass this filter, and "1.2.3" is caught only in save, where it fails to
        // parse. The filter drops '-', so a negative value cannot be typed.
        updateField(creditLimit = filtered.take(12))
    }

    fun updateReferredBy(value: String) {
        updateField(referredBy = value.uppercase().take(12))
    }

    /**
     * A null argument means "keep the current value", so each update method passes only its own
     * field, while an empty string clears a field. Any edit also drops all error messages.
     */
    private fun updateField(
        name: String? = null,
        phone: String? = null,
        email: String? = null,
        address: String? = null,
        gstin: String? = null,
        creditLimit: String? = null,
        referredBy: String? = null
    ) {
        val current = _uiState.value
        _uiState.value = current.copy(
            name = name ?: current.name,
            phone = phone ?: current.phone,
            email = email ?: current.email,
            address = address ?: current.address,
            gstin = gstin ?: current.gstin,
            creditLimit = creditLimit ?: current.creditLimit,
            referredBy = referredBy ?: current.referredBy,
            errorMessage = null,
            fieldErrors = emptyMap(),
            isDirty = true
        )
    }

    private fun setFieldError(field: String, message: String): Boolean {
        _uiState.value = _uiState.value.copy(errorMessage = null, fieldErrors = mapOf(field to message))
        return false
    }

    /**
     * Clears both the general message and the per-field errors without touching the field values.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null, fieldErrors = emptyMap())
    }

    fun save() {
        if (_uiState.value.isSaving) return
        // The coroutine below works from this snapshot, so edits made while saving are not part of
        // the saved record.
        val state = _uiState.value

        // Errors are collected rather than returned on the first failure, so every invalid field
        // is marked in one pass.
        val fieldErrors = mutableMapOf<String, String>()
        if (state.name.isBlank()) {
            fieldErrors["name"] = "Customer name is required"
        }
        if (state.phone.isBlank()) {
            fieldErrors["phone"] = "Phone number is required"
        } else {
            // 10-15 digits.
            val phoneRegex = Regex("^\\+?[0-9 ][0-9 ]{8,14}$")
            val digitCount = state.phone.filter { it.isDigit() }.length
            if (!phoneRegex.matches(state.phone.trim()) || digitCount !in 10..15) {
                fieldErrors["phone"] = "Enter a valid phone number (10-15 digits)"
            }
        }
        if (state.email.isNotBlank() &&
            !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(state.email.trim())) {
            fieldErrors["email"] = "Email address is invalid"
        }
        // Optional field; when given, the trimmed, uppercased value must have the 15-character
        // layout the regex spells out.
        if (state.gstin.isNotBlank() &&
            !Regex("^\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]$")
                .matches(state.gstin.trim().uppercase())) {
            fieldErrors["gstin"] = "GSTIN must be 15 characters (e.g. 22AAAAA0000A1Z5)"
        }
        // A blank field means a limit of 0.0, while text that does not parse becomes null and is
        // flagged below.
        val creditLimit = if (state.creditLimit.isBlank()) 0.0
        else state.creditLimit.toDoubleOrNull()
        if (creditLimit == null || creditLimit.isNaN() || creditLimit.isInfinite() || creditLimit < 0) {
            fieldErrors["creditLimit"] = "Enter a valid credit limit (0 or more)"
        }

        if (fieldErrors.isNotEmpty()) {
            _uiState.value = state.copy(fieldErrors = fieldErrors, errorMessage = null)
            return
        }

        // isSaving is set before the launch, so the guard at the top rejects a second tap during
        // the write.
        _uiState.value = state.copy(isSaving = true, errorMessage = null, fieldErrors = emptyMap())
        viewModelScope.launch {
            try {
                // Preserve fields this form doesn't edit when updating.
                val existing = state.id?.let { customerRepository.getCustomerById(it) }
                val customer = CustomerEntity(
                    id = state.id ?: 0,
                    serverId = existing?.serverId,
                    name = state.name.trim(),
                    phone = state.phone.trim(),
                    email = state.email.trim(),
                    address = state.address.trim(),
                    gstin = state.gstin.trim().uppercase(),
                    ledgerBalance = existing?.ledgerBalance ?: 0.0,
                    creditLimit = creditLimit ?: 0.0,
                    state = existing?.state ?: "",
                    notes = existing?.notes ?: ""
                )
                val referredBy = state.referredBy.trim()
                // A referral code is passed only when creating a customer with a non-empty code;
                // in edit mode it is always null.
                val result = customerRepository.saveCustomer(
                    customer,
                    if (state.isEditMode || referredBy.isEmpty()) null else referredBy
                )
                // Both branches copy the live state, not the snapshot, so edits made during the
                // save are kept.
                result.fold(
                    onSuccess = {
                        _uiState.value = _uiState.value.copy(isSaving = false, savedSuccess = true)
                    },
                    onFailure = { error ->
                        _uiState.value = _uiState.value.copy(
                            isSaving = false,
                            errorMessage = error.message ?: "Could not save customer"
                        )
                    }
                )
            } catch (e: Exception) {
                // Catches exceptions thrown outside the returned Result, for example by the lookup
                // of the existing record.
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    errorMessage = "Could not save customer: ${e.message}"
                )
            }
        }
    }

    fun resetSaved() {
        // savedSuccess stays true until this is called.
        _uiState.value = _uiState.value.copy(savedSuccess = false)
    }

    fun showDeleteConfirm() {
        // A new customer has no stored record, so the confirmation is never shown for it.
        if (!_uiState.value.isEditMode) return
        _uiState.value = _uiState.value.copy(showDeleteConfirm = true)
    }

    fun cancelDelete() {
        // The dialog cannot be dismissed while a delete is running.
        if (_uiState.value.isDeleting) return
        _uiState.value = _uiState.value.copy(showDeleteConfirm = false)
    }

    fun deleteCustomer() {
        val s = _uiState.value
        if (!s.isEditMode || s.isDeleting) return
        // Without an id there is nothing to delete, so the call returns before any flag changes.
        val cid = s.id ?: return
        // Hiding the dialog and setting isDeleting together means cancelDelete and a second delete
        // both return early until the result arrives.
        _uiState.value = s.copy(isDeleting = true, showDeleteConfirm = false, errorMessage = null)
        viewModelScope.launch {
            customerRepository.deleteCustomer(cid).fold(
                onSuccess = {
                    _uiState.value = _uiState.value.copy(
                        isDeleting = false, deleted = true)
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(
                        isDeleting = false,
                        errorMessage = error.message ?: "Could not delete customer"
                    )
                }
            )
        }
    }
}
