package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.InvoiceEntity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Record a payment on an invoice. Offline-first: an invoice that hasn't
 * synced to the server yet (no serverId) just queues the payment. Any
 * failure to reach the server, or a non-permanent error response, also
 * queues instead of erroring. `queued_offline` is true in the result when
 * the payment was queued. */
suspend fun InvoiceRepository.recordPayment(
    invoice: InvoiceEntity,
    amount: Double,
    method: String,
    reference: String,
): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
    // NaN fails isFinite, so it is rejected here with zero and negatives; such amounts are never
    // queued.
    if (!amount.isFinite() || amount <= 0) {
        return@withContext Result.failure(IOException("Enter a valid amount"))
    }
    val serverId = invoice.serverId
    if (serverId == null) {
        queuePayment(invoice, amount, method, reference)
        // invoice_id in a queued result is the local id, not a server id.
        return@withContext Result.success(mapOf("queued_offline" to true, "invoice_id" to invoice.id))
    }
    try {
        // Method is lowercased, so "Cash" and "cash" are sent the same.
        val response = apiService.recordInvoicePayment(serverId, mapOf(
            "amount" to amount,
            "method" to method.lowercase(),
            "reference" to reference,
        ))
        if (response.isSuccessful) {
            val body = response.body() ?: emptyMap()
            // Mirror the server's payment_status locally.
            val status = body["payment_status"] as? String
            // Without a payment_status string, the local status is left as it was.
            if (status != null) invoiceDao.updatePaymentStatus(invoice.id, status)
            Result.success(body)
        } else if (isPermanentFailure(response.code())) {
            // Permanent failures are reported rather than queued.
            Result.failure(IOException("Server rejected the payment (HTTP ${response.code()})"))
        } else {
            queuePayment(invoice, amount, method, reference)
            Result.success(mapOf("queued_offline" to true, "invoice_id" to invoice.id))
        }
    } catch (e: Exception) {
        // Exceptions become a queued success, so this only fails on a bad amount or a permanent
        // server error.
        queuePayment(invoice, amount, method, reference)
        Result.success(mapOf("queued_offline" to true, "invoice_id" to invoice.id))
    }
}
