/*
 * Carries a GSTIN's GST, e-invoice, e-waybill and NIC configuration flags as Gson reads them from
 * JSON.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A response lacking gst_enabled reads as enabled, because its default is true while the other
 * flags default to false.
 */
data class GstStatusDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("gst_enabled") val gstEnabled: Boolean = true,
    @SerializedName("e_invoice_enabled") val eInvoiceEnabled: Boolean = false,
    @SerializedName("e_waybill_enabled") val eWaybillEnabled: Boolean = false,
    @SerializedName("nic_configured") val nicConfigured: Boolean = false
)
