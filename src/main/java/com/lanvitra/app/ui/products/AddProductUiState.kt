/*
 * Immutable form state for adding or editing a product: raw text field values, per-field error
 * messages keyed by String, and flags for loading, saving, unsaved changes and the
 * delete-confirmation flow.
 */
package com.lanvitra.app.ui.products

/**
 * Numeric inputs stay Strings until parsed, and isEditMode treats an id of 0 or below the same as
 * null, so that state stays in add mode.
 */
data class AddProductUiState(
    val id: Long? = null,             // null = add mode, > 0 = edit mode
    val name: String = "",
    val hsnCode: String = "",
    val gstRate: String = "18",
    val sellingPrice: String = "",
    val costPrice: String = "",
    val mrp: String = "",
    val wholesalePrice: String = "",
    val lowStockThreshold: String = "5",
    val currentStock: String = "",
    val unit: String = "PCS",
    val barcode: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: String? = null,
    val fieldErrors: Map<String, String> = emptyMap(),
    val saved: Boolean = false,
    val loaded: Boolean = false,
    val isDirty: Boolean = false,
    val showDeleteConfirm: Boolean = false,
    val isDeleting: Boolean = false,
    val deleted: Boolean = false,
) { val isEditMode: Boolean get() = id != null && id > 0L }
