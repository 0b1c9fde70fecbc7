package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One invoice of the GSTR-9 year; a blank customerGstin means an unregistered buyer. */
data class Gstr9RowDto(
    @SerializedName("invoice_number") val invoiceNumber: String = "",
    @SerializedName("invoice_date") val invoiceDate: String = "",
    @SerializedName("customer_gstin") val customerGstin: String = "",
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("cess") val cess: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0
)
