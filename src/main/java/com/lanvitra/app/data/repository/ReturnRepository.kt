package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.lanvitra.app.data.remote.RawPage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stock returns against completed invoices. A return is never created offline: it is
 * refused up front if the original invoice hasn't reached the server yet (no serverId)
 * or the network is down, and the cashier is told why.
 */
@Singleton
class ReturnRepository @Inject constructor(
    private val apiService: ApiService,
    private val productDao: ProductDao,
    private val gson: Gson,
    private val settingsManager: SettingsManager
) {
    /** One page of returns from the server. */
    suspend fun getReturns(page: Int, pageSize: Int = 100): Result<RawPage> = withContext(Dispatchers.IO) {
        try {
            val resp = apiService.getReturns(page, pageSize)
            if (!resp.isSuccessful) return@withContext Result.failure(IOException("Failed to fetch returns (HTTP ${resp.code()})"))
            val raw = PagedResults.rawPage(resp.body())
            // Cache the first page as the offline snapshot.
            if (page == 1) try { settingsManager.setReturnsSnapshotJson(gson.toJson(raw.items)) } catch (e: Exception) { }
            // A failed snapshot write above is swallowed, so the fetched page is still returned.
            Result.success(raw)
        } catch (e: Exception) { Result.failure(e) }
    }

    /** Cached first page of returns. */
    suspend fun cachedReturns(): List<Map<String, Any>> = try {
        val json = settingsManager.getReturnsSnapshotJson()
        // A blank snapshot, a null parse or a parse error all give an empty list.
        if (json.isBlank()) emptyList() else
            gson.fromJson<List<Map<String, Any>>>(json, object : TypeToken<List<Map<String, Any>>>() {}.type) ?: emptyList()
    } catch (e: Exception) { emptyList() }

    /**
     * @param invoice the completed invoice being returned — needs its serverId (the backend
     *   references the original server-side).
     * @param items   the lines to return; quantity 0 = excluded.
     * @param refundMethod how the refund is paid out.
     */
    suspend fun createReturn(
        invoice: InvoiceEntity,
        items: List<ReturnItemRequest>,
        refundMethod: String,
        reason: String
    ): Result<Map<String, Any>> = withContext(Dispatchers.IO) {
        val originalServerId = invoice.serverId
            ?: return@withContext Result.failure(
                IOException("Invoice hasn't synced to the server yet. Wait for sync, then try again.")
            )
        // This check runs before any network call. It counts only positive quantities, the same
        // rule the payload filter applies.
        if (items.none { it.quantity > 0 }) {
            return@withContext Result.failure(IOException("Select at least one item to return"))
        }
        try {
            val payload = mapOf(
                "original_invoice_id" to originalServerId,
                "items" to items.filter { it.quantity > 0 }.map { line ->
                    mapOf(
                        "product_id" to resolveServerProductId(line.productId),
                        "quantity" to line.quantity,
                        "reason" to line.reason
                    )
                },
                "refund_method" to refundMethod,
                "reason" to reason
            )
            val resp = apiService.createReturn(payload)
            if (resp.isSuccessful) {
                Result.success(resp.body() ?: emptyMap())
            } else {
                // Surface the server's error message if it sent one.
                val serverMsg = try {
                    val bodyText = resp.errorBody()?.string()
                    // Any body that isn't a JSON object with a string "error" field gives null,
                    // which falls back to the HTTP-code message.
                    com.google.gson.JsonParser.parseString(bodyText ?: "").asJsonObject.get("error")?.asString
                } catch (e: Exception) { null }
                Result.failure(IOException(serverMsg ?: "Server rejected the return (HTTP ${resp.code()})"))
            }
        } catch (e: IOException) {
            // Any IOException thrown in the try, whether from the product lookups, the request or
            // reading the error body, becomes the offline message. HTTP error responses do not
            // land here, because they return a failure instead of throwing.
            Result.failure(IOException("You're offline — returns need an internet connection. Nothing was recorded."))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The server id of a bill line's product. Lines read back from the server already carry it (so it is looked up
     * as a server id first); lines of a bill made here carry the local id. Unknown ids are sent unchanged.
     */
    private suspend fun resolveServerProductId(localProductId: Long): Long =
        productDao.getByServerId(localProductId)?.serverId ?: productDao.getById(localProductId)?.serverId ?: localProductId
}
