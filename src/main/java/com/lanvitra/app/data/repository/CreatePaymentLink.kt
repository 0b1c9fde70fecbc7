package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Ask the server for a payment link for `amount` of this invoice. This needs
 * the server to have already assigned an id, so it returns a failure if the
 * invoice hasn't synced yet. `amount` is only sent when it is a positive,
 * finite number. */
suspend fun InvoiceRepository.createPaymentLink(invoice: InvoiceEntity, amount: Double?): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
    // Checked before any network call, so an unsynced invoice never reaches the API.
    val serverId = invoice.serverId ?: return@withContext Result.failure(
        IOException("Invoice hasn't synced to the server yet. Wait for sync, then try again.")
    )
    try {
        val body = buildMap<String, Any> {
            put("invoice_id", serverId)
            if (amount != null && amount.isFinite() && amount > 0) put("amount", amount)
        }
        val response = apiService.createPaymentLink(body)
        if (response.isSuccessful) {
            // A successful response with no body still counts as success, as an empty map.
            Result.success(response.body() ?: emptyMap())
        } else {
            // If this isn't a JSON object with a string "error", runCatching swallows the parse
            // failure and the HTTP-code message is used.
            val error = response.errorBody()?.string().orEmpty()
            // Prefer the server's "error" message; fall back to the HTTP code.
            Result.failure(IOException(
                runCatching { JsonParser.parseString(error).asJsonObject.get("error")?.asString }
                    .getOrNull() ?: "Server rejected the payment link (HTTP ${response.code()})"))
        }
    } catch (e: Exception) { Result.failure(e) }
}
