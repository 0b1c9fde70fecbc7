/*
 * Holds the Eway dialog's text inputs for one invoice, plus flags for visibility, saving and an
 * error message.
 */
package com.lanvitra.app.ui.tax

data class EwayDialogState(
    val visible: Boolean = false,
    val invoiceId: Long = 0L,
    val invoiceNumber: String = "",
    val distance: String = "",
    val vehicleNo: String = "",
    val transporterName: String = "",
    val isSaving: Boolean = false,
    val error: String? = null
)
