package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

// ─── Invoices ────────────────────────────────────────────────────────────────

data class InvoiceDto(
    @SerializedName("id")                 val id: Long? = null,
    @SerializedName("invoice_number")     val invoiceNumber: String = "",
    @SerializedName("customer_name")      val customerName: String? = null,
    @SerializedName("customer_phone")     val customerPhone: String? = null,
    @SerializedName("customer_address")   val customerAddress: String? = null,
    @SerializedName("subtotal")           val subtotal: Double = 0.0,
    @SerializedName("gst_total")          val gstTotal: Double = 0.0,
    @SerializedName("gst_type")           val gstType: String = "intra-state",
    @SerializedName("grand_total")        val grandTotal: Double = 0.0,
    @SerializedName("payment_method")     val paymentMethod: String = "cash",
    @SerializedName("payment_status")     val paymentStatus: String = "paid",
    @SerializedName("status")             val status: String = "finalized",
    @SerializedName("invoice_type")       val invoiceType: String = "b2c",
    @SerializedName("items")              val items: List<InvoiceItemDto> = emptyList(),
    @SerializedName("created_at")         val createdAt: String = "",
)
