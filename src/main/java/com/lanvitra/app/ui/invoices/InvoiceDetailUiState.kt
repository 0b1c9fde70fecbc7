/*
 * Holds the invoice detail screen's state as one immutable snapshot: the loaded invoice and its
 * line items, flags for operations in progress, and one-off outputs such as a message, share text
 * or PDF path.
 */
package com.lanvitra.app.ui.invoices

import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.remote.dto.InvoiceItemDto

/**
 * The defaults start loading with no invoice, so the screen shows progress until data arrives.
 */
data class InvoiceDetailUiState(
    val invoice: InvoiceEntity? = null,
    val items: List<InvoiceItemDto> = emptyList(),
    val isLoading: Boolean = true,
    val isPrinting: Boolean = false,
    val isCreatingLink: Boolean = false,
    val error: String? = null,
    val paymentDialog: PaymentDialogState = PaymentDialogState(),
    val message: String? = null,
    val pendingShareText: String? = null,
    val billCancelled: Boolean = false,
    val isExportingPdf: Boolean = false,
    val pendingSharePdfPath: String? = null,
    val isGeneratingEinvoice: Boolean = false,
    val einvoiceIrn: String? = null,
)
