/*
 * Describes one entry of the rows list in EinvoiceListDto, as Gson parses it from JSON.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * irnStatus defaults to draft, while the other strings default to empty and the numbers to zero.
 */
data class EinvoiceRowDto(
    @SerializedName("invoice_id")      val invoiceId: Long = 0,
    @SerializedName("invoice_number")  val invoiceNumber: String = "",
    @SerializedName("grand_total")     val grandTotal: Double = 0.0,
    @SerializedName("irn")             val irn: String = "",
    @SerializedName("ack_no")          val ackNo: String = "",
    @SerializedName("ack_date")        val ackDate: String? = null,
    @SerializedName("irn_status")      val irnStatus: String = "draft",
    @SerializedName("error_message")   val errorMessage: String = "",
)
