package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One supplier invoice in IMS. Amounts use the GSTR-2B short keys: txval taxable, iamt IGST, camt
 * CGST, samt SGST, csamt cess. imsAction is pending, accepted, rejected or deferred.
 */
data class ImsEntryDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("supplier_gstin") val supplierGstin: String = "",
    @SerializedName("supplier_name") val supplierName: String = "",
    @SerializedName("invoice_number") val invoiceNumber: String = "",
    @SerializedName("invoice_date") val invoiceDate: String? = null,
    @SerializedName("txval") val txval: Double = 0.0,
    @SerializedName("iamt") val iamt: Double = 0.0,
    @SerializedName("camt") val camt: Double = 0.0,
    @SerializedName("samt") val samt: Double = 0.0,
    @SerializedName("csamt") val csamt: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("itc_eligible") val itcEligible: Boolean = false,
    @SerializedName("match_status") val matchStatus: String = "",
    @SerializedName("ims_action") val imsAction: String = "pending"
)
