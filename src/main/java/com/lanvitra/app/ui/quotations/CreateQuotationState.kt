/*
 * Immutable state for the quotation-creation form; by default the form is hidden, empty and not
 * saving.
 */
package com.lanvitra.app.ui.quotations

data class CreateQuotationState(
    val visible: Boolean = false,
    val customerName: String = "",
    val productQuery: String = "",
    val lines: List<QuotationLineUi> = emptyList(),
    val isSaving: Boolean = false,
    val error: String? = null
)
