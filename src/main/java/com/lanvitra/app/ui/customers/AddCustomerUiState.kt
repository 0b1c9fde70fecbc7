package com.lanvitra.app.ui.customers

/** Form state of the add/edit customer screen; id is null for a new customer. */
data class AddCustomerUiState(
    val id: Long? = null,
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val gstin: String = "",
    val creditLimit: String = "",
    val referredBy: String = "",
    val fieldErrors: Map<String, String> = emptyMap(),
    val errorMessage: String? = null,
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val isDirty: Boolean = false,
    val isSaving: Boolean = false,
    val savedSuccess: Boolean = false,
    val showDeleteConfirm: Boolean = false,
    val isDeleting: Boolean = false,
    val deleted: Boolean = false,
) {
    val isEditMode: Boolean get() = id != null
}
