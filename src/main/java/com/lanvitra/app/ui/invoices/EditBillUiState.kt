/*
 * Holds the editing screen's state for one invoice as an immutable value: its identity and status,
 * the bill lines with invoice-level discount and GST choices, product-search input and results,
 * and loading, saving and message flags.
 */
package com.lanvitra.app.ui.invoices

import com.lanvitra.app.data.local.entity.ProductEntity

data class EditBillUiState(
    val invoiceId: Long = 0L,
    val invoiceNumber: String = "",
    val status: String = "draft",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val lines: List<EditBillLine> = emptyList(),
    val invoiceDiscount: Double = 0.0,
    val invoiceDiscountType: String = "fixed",
    val gstType: String = "intra-state",
    // Product search
    val searchQuery: String = "",
    val searchResults: List<ProductEntity> = emptyList(),
    val showProductSearch: Boolean = false,
    // Messages
    val message: String? = null,
    val error: String? = null,
    val savedSuccessfully: Boolean = false
)
