/*
 * Immutable snapshot of the ledger screen; the view model replaces it through copy, and the
 * defaults describe an empty, idle screen.
 */
package com.lanvitra.app.ui.customerledger

import com.lanvitra.app.data.local.entity.CustomerEntity

data class CustomerLedgerUiState(
    val customer: CustomerEntity? = null,
    val entries: List<LedgerEntryUi> = emptyList(),
    val totals: LedgerTotalsUi = LedgerTotalsUi(),
    val closingBalance: Double = 0.0,
    val isLoading: Boolean = false,
    val error: String? = null
)
