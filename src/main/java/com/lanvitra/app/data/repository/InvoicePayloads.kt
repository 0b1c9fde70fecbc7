package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale

/**
 * Request bodies of the invoice endpoints and the normalisation of the server's type names.
 */

/** "inter-state" for any spelling of an inter-state (IGST) supply, otherwise "intra-state". */
fun normalizeGstType(raw: String?): String {
    // Null, blank and mixed case all reduce to one trimmed lower-case form. Locale.ROOT keeps
    // "IGST" from lowering to a dotless i under a Turkish locale, which would then miss the "igst"
    // match.
    val value = raw.orEmpty().trim().lowercase(Locale.ROOT)
    // Any text containing "inter" counts, so "Inter-State" and "INTERSTATE" both match, while
    // "igst" must match exactly. Everything else, blank included, is intra-state.
    return if (value.contains("inter") || value == "igst") "inter-state" else "intra-state"
}

/** The document type in lower case ("b2b", "dc", "proforma"); blank or unknown text gives "b2c". */
fun normalizeInvoiceType(raw: String): String =
    raw.trim().lowercase(Locale.ROOT).takeIf { it in setOf("b2b", "b2c", "dc", "proforma") } ?: "b2c"

/**
 * Body of POST api/invoices/create/. Item product ids are local ids, sent as the server id that
 * [serverProductId] gives; a product the server doesn't know yet goes by name only (null id).
 * The install id with the bill number lets the server recognise a bill it has already received.
 * Payments are sent only when there are any; without them the server takes the whole amount as
 * paid by payment_method (nothing for a credit bill).
 */
suspend fun buildInvoiceRequestBody(
    invoice: InvoiceEntity,
    items: List<InvoiceItemDto>,
    payments: List<Map<String, Any?>>,
    installId: String,
    serverProductId: suspend (Long) -> Long?
): Map<String, Any?> {
    // serverProductId is called once per item, in item order. A null result sends that line by
    // product_name only.
    val lines = items.map { item ->
        mapOf(
            "product_id" to serverProductId(item.productId),
            "product_name" to item.productName,
            "hsn_code" to item.hsnCode,
            "gst_rate" to item.gstRate,
            "quantity" to item.quantity,
            "unit_price" to item.unitPrice,
            "discount_percent" to item.discountPercent,
            "discount_amount" to item.discountAmount,
            "total" to item.totalPrice,
            "price_override_reason" to item.priceOverrideReason
        )
    }
    // created_at is ISO-8601 text at offset Z, in UTC whatever the device zone. OffsetDateTime
    // drops seconds and fractions when they are zero.
    val body = mutableMapOf<String, Any?>(
        "invoice_number" to invoice.invoiceNumber,
        "customer_name" to invoice.customerName,
        "customer_phone" to invoice.customerPhone,
        "customer_address" to invoice.customerAddress,
        "subtotal" to invoice.subtotal,
        "discount" to invoice.discount,
        "gst_total" to invoice.gstTotal,
        "grand_total" to invoice.grandTotal,
        "gst_type" to normalizeGstType(invoice.gstType),
        "invoice_type" to normalizeInvoiceType(invoice.invoiceType),
        "payment_method" to invoice.paymentMethod.lowercase(Locale.ROOT),
        "payment_status" to invoice.paymentStatus,
        "status" to invoice.status,
        "created_at" to Instant.ofEpochMilli(invoice.createdAt).atOffset(ZoneOffset.UTC).toString(),
        "install_id" to installId,
        "items" to lines
    )
    // An empty list leaves the key out instead of sending []. The server reads that absence as the
    // whole amount paid by payment_method.
    if (payments.isNotEmpty()) body["payments"] = payments
    return body
}

/** Body of PUT api/invoices/<id>/update/; discountType is "fixed" or "percentage". */
fun updateInvoiceRequestBody(
    items: List<Map<String, Any?>>,
    discount: Double,
    discountType: String,
    supplyType: String,
    finalize: Boolean
): Map<String, Any?> = mapOf(
    "items" to items,
    "discount" to discount,
    "discount_type" to discountType,
    "gst_type" to normalizeGstType(supplyType),
    "finalize" to finalize
)

/** Body of POST api/invoices/<id>/send/. */
fun sendInvoiceRequestBody(method: String, phone: String): Map<String, String> =
    mapOf("method" to method, "phone" to phone)

/** Body of POST api/invoices/<id>/payments/. Method is lowercased, so "Cash" and "cash" are sent the same. */
fun recordPaymentRequestBody(amount: Double, method: String, reference: String): Map<String, Any?> =
    mapOf("amount" to amount, "method" to method.lowercase(Locale.ROOT), "reference" to reference)

/**
 * Body of POST api/payment-links/ for the bill's server id. amount is only sent when it is a
 * positive, finite number; otherwise the server asks for the amount still due.
 */
fun createPaymentLinkRequestBody(serverId: Long, amount: Double?): Map<String, Any?> = buildMap {
    put("invoice_id", serverId)
    // NaN, infinity, zero and negatives all leave "amount" out, so the server asks for the amount
    // still due. For example, 0.0 behaves like null.
    if (amount != null && amount.isFinite() && amount > 0) put("amount", amount)
}
