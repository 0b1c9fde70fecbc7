/*
 * Holds the receive dialog's job work, per-item received rows, charges text, submitting flag and
 * error message.
 */
package com.lanvitra.app.ui.production

import com.lanvitra.app.data.remote.dto.JobWorkDto

data class ReceiveDialogState(
    val jobwork: JobWorkDto? = null,
    val rows: List<ReceiveRowUi> = emptyList(),
    val jobCharges: String = "",
    val isSubmitting: Boolean = false,
    val error: String? = null
)
