package com.lanvitra.app.ui.quotations

/**
 * Quotation screen state; loaded separates "fetched, nothing found" from "not fetched yet", and
 * statusDialogFor is the quotation whose status dialog is open (null when closed).
 */
data class QuotationUiState(
    val quotations: List<QuotationEntryUi> = emptyList(),
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val create: CreateQuotationState = CreateQuotationState(),
    val statusDialogFor: QuotationEntryUi? = null,
    val isUpdatingStatus: Boolean = false,
    val isConverting: Boolean = false,
    val pendingShare: String? = null,
)
