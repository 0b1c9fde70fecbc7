/*
 * Gathers the proforma screen's list, paging, messages, create form, conversion and share state
 * into one immutable value.
 */
package com.lanvitra.app.ui.proformas

/**
 * Defaults describe an empty, idle screen.
 */
data class ProformaUiState(
    val proformas: List<ProformaEntryUi> = emptyList(),
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val create: CreateProformaState = CreateProformaState(),
    val isConverting: Boolean = false,
    val convertingId: Long? = null,
    val pendingShareText: String? = null
)
