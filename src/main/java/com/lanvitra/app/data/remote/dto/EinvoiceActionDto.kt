/*
 * Holds Gson's parse of the reply to an e-invoice action, with each JSON key mapped to a field by
 * SerializedName.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Only ackDate and cancelDate are nullable, so a missing date reads as null; other strings default
 * to empty.
 */
data class EinvoiceActionDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = "",
    @SerializedName("invoice_id") val invoiceId: Long = 0,
    @SerializedName("irn") val irn: String = "",
    @SerializedName("ack_no") val ackNo: String = "",
    @SerializedName("ack_date") val ackDate: String? = null,
    @SerializedName("cancel_date") val cancelDate: String? = null,
    @SerializedName("irn_status") val irnStatus: String = "",
)
