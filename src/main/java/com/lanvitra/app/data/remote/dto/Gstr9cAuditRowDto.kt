package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One invoice of the GSTR-9C audit with its flag; flag_counts counts these flags. */
data class Gstr9cAuditRowDto(
    @SerializedName("invoice_number") val invoiceNumber: String = "",
    @SerializedName("invoice_date") val invoiceDate: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("customer_gstin") val customerGstin: String = "",
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("audit_flag") val auditFlag: String = ""
)
