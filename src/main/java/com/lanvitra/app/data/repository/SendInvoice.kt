package com.lanvitra.app.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks the server to send the invoice by `method` to `phone`. Returns the
 * server's response body, or a failure. */
suspend fun InvoiceRepository.sendInvoice(invoiceId: Long, method: String, phone: String): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
    try {
        val payload = mapOf("method" to method, "phone" to phone)
        // invoiceId is sent as given, with no serverId lookup.
        val response = apiService.sendInvoice(invoiceId, payload)
        // The HTTP code and error body are dropped from the failure.
        if (response.isSuccessful) Result.success(response.body() ?: emptyMap())
        else Result.failure(Exception("Failed to send invoice"))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
