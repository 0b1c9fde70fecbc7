package com.lanvitra.app.ui.customerledger

/** The ledger's totals by entry kind, as the server sums them. */
data class LedgerTotalsUi(
    val invoice: Double = 0.0,
    val payment: Double = 0.0,
    val refund: Double = 0.0,
    val creditNote: Double = 0.0
)
