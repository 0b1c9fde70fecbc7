package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Locally stored invoice. grandTotal lives in `total_amount` and paymentMethod in `payment_mode`,
 * the columns InvoiceDao's totals use; `synced` is the `is_synced` flag. Every parameter has a
 * default, so Gson (sync queue payload) can build it through the no-argument constructor.
 * createdAt is epoch milliseconds.
 */
@Entity(
    tableName = "invoices",
    indices = [Index("server_id"), Index("invoice_number"), Index("created_at")]
)
/**
 * subtotal, discount and status have no ColumnInfo, so renaming those properties renames their
 * columns. itemsJson is the only nullable text field, so readers must handle null. A default-built
 * invoice is a paid, finalized, b2c, intra-state cash sale. The three indices speed lookups by
 * server id, invoice number and created_at, at some cost on every insert.
 */
data class InvoiceEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "server_id")
    val serverId: Long? = null,
    @ColumnInfo(name = "invoice_number")
    val invoiceNumber: String = "",
    @ColumnInfo(name = "customer_name")
    val customerName: String = "",
    @ColumnInfo(name = "customer_phone")
    val customerPhone: String = "",
    @ColumnInfo(name = "customer_address")
    val customerAddress: String = "",
    @ColumnInfo(name = "total_amount")
    val grandTotal: Double = 0.0,
    val subtotal: Double = 0.0,
    @ColumnInfo(name = "gst_total")
    val gstTotal: Double = 0.0,
    @ColumnInfo(name = "gst_type")
    val gstType: String = "intra-state",
    val discount: Double = 0.0,
    @ColumnInfo(name = "payment_mode")
    val paymentMethod: String = "cash",
    @ColumnInfo(name = "payment_status")
    val paymentStatus: String = "paid",
    val status: String = "finalized",
    @ColumnInfo(name = "invoice_type")
    val invoiceType: String = "b2c",
    @ColumnInfo(name = "items_json")
    val itemsJson: String? = null,
    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "is_synced")
    val synced: Boolean = false
)
