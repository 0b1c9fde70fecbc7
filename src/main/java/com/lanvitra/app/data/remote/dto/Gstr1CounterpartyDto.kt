/*
 * Groups the GSTR-1 invoices filed against one counterparty GSTIN, read from the ctin and inv
 * keys.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Gstr1CounterpartyDto(
    @SerializedName("ctin") val gstin: String = "",
    @SerializedName("inv") val invoices: List<Gstr1InvoiceDto> = emptyList()
)
