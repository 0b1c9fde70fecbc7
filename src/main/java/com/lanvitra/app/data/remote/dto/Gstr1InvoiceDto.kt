/*
 * Carries one GSTR-1 invoice's number, date and value; the date stays the raw JSON string,
 * unparsed.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Gstr1InvoiceDto(
    @SerializedName("inum") val invoiceNumber: String = "",
    @SerializedName("idt") val invoiceDate: String = "",
    @SerializedName("val") val value: Double = 0.0
)
