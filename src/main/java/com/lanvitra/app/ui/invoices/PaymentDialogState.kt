/*
 * Holds the payment dialog's fields, with the amount kept as typed text.
 */
package com.lanvitra.app.ui.invoices

data class PaymentDialogState(
    val visible: Boolean = false,
    val amount: String = "",
    val method: String = "cash",
    val isSaving: Boolean = false,
    val error: String? = null
)
