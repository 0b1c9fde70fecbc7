package com.lanvitra.app.ui.customerledger

/**
 * UI model for a single ledger row.
 */
data class LedgerEntryUi(
    val date: String,
    val type: String,
    val referenceType: String,
    val referenceId: Long?,
    val referenceNumber: String,
    val description: String,
    val debit: Double,
    val credit: Double,
    val balance: Double
)
