/*
 * Holds Gson's parse of the reply for an e-way bill tied to an invoice.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an absent key yields false, an empty string or zero.
 */
data class EwayBillDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = "",
    @SerializedName("invoice_id") val invoiceId: Long = 0,
    @SerializedName("ewb_no") val ewbNo: String = "",
    @SerializedName("ewb_valid_date") val ewbValidDate: String = "",
    @SerializedName("distance") val distance: Double = 0.0,
    @SerializedName("vehicle_no") val vehicleNo: String = "",
)
