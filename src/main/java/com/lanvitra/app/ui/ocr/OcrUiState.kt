/*
 * Immutable screen state holding scanning and result flags, invoice fields with amounts kept as
 * strings, line items, and nullable error and info messages.
 */
package com.lanvitra.app.ui.ocr

data class OcrUiState(
    val isScanning: Boolean = false,
    val hasResult: Boolean = false,
    val number: String = "",
    val date: String = "",
    val gstin: String = "",
    val sellerName: String = "",
    val subtotal: String = "",
    val taxTotal: String = "",
    val grandTotal: String = "",
    val items: List<ScannedItem> = emptyList(),
    val error: String? = null,
    val info: String? = null,
)
