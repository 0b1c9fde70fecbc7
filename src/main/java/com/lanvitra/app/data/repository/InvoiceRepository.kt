package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.location.LocationRepository
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.google.gson.Gson
import java.io.IOException
import java.time.OffsetDateTime
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class InvoiceRepository @Inject constructor(
    private val invoiceDao: InvoiceDao,
    private val syncDao: SyncDao,
    private val apiService: ApiService,
    private val gson: Gson,
    private val productDao: ProductDao,
    private val settingsManager: SettingsManager,
    private val locationRepository: LocationRepository
) {
    fun getAllInvoices(): Flow<List<InvoiceEntity>> = invoiceDao.getAll()

    suspend fun getInvoiceById(id: Long): InvoiceEntity? = invoiceDao.getById(id)

    // Resolves a server invoice id back to the local InvoiceEntity id, or null
    // when no local row carries that server id.
    suspend fun getLocalIdByServerId(serverId: Long): Long? =
        invoiceDao.getByServerId(serverId)?.id

    suspend fun getInvoiceCount(fromDate: Long, toDate: Long) = invoiceDao.getInvoiceCount(fromDate, toDate)
    /**
     * A null sum, as returned for a range with no matching rows, is reported as 0.0. The same
     * applies to the other totals.
     */
    suspend fun getTotalSales(fromDate: Long, toDate: Long) = invoiceDao.getTotalSales(fromDate, toDate) ?: 0.0
    suspend fun getCashTotal(fromDate: Long, toDate: Long) = invoiceDao.getCashTotal(fromDate, toDate) ?: 0.0
    suspend fun getUpiTotal(fromDate: Long, toDate: Long) = invoiceDao.getUpiTotal(fromDate, toDate) ?: 0.0
    fun getInvoicesByDateRange(fromDate: Long, toDate: Long) = invoiceDao.getByDateRange(fromDate, toDate)
    fun getInvoicesByCustomerName(name: String) = invoiceDao.getByCustomerName(name)
    fun getRecentInvoices(limit: Int = 10) = invoiceDao.getRecentInvoices(limit)
    suspend fun getCardTotal(fromDate: Long, toDate: Long) = invoiceDao.getCardTotal(fromDate, toDate) ?: 0.0
    suspend fun getCreditTotal(fromDate: Long, toDate: Long) = invoiceDao.getCreditTotal(fromDate, toDate) ?: 0.0

    suspend fun createInvoice(
        invoice: InvoiceEntity,
        items: List<InvoiceItemDto>,
        payments: List<Map<String, Any?>> = emptyList()
    ): Result<InvoiceEntity> {
        try {
            val itemsJson = gson.toJson(items)
            val withItems = invoice.copy(itemsJson = itemsJson)
            val localId = invoiceDao.insert(withItems)
            // The bill is stored locally before any network call, so it exists even when the push
            // below fails. The caller always gets this saved row, whether or not the server
            // accepted it.
            val saved = invoiceDao.getById(localId) ?: return Result.failure(Exception("Failed to save"))

            try {
                // The payload is built from the caller's invoice and items rather than the stored
                // row. Product rows are looked up by id while the payload is built.
                val payload = buildInvoiceRequestBody(invoice, items, payments, settingsManager.getInstallId()) { productId ->
                    productServerId(productId)
                }
                // Coordinates are attached only when a location fix is available.
                val fix = locationRepository.currentFix()
                val finalPayload = if (fix != null) {
                    payload + mapOf("latitude" to fix.latitude, "longitude" to fix.longitude)
                } else {
                    payload
                }
                val response = apiService.createInvoice(finalPayload)
                if (!response.isSuccessful) {
                    throw IOException("Invoice create rejected by server: HTTP ${response.code()}")
                }
                val json = response.body()
                // A success response without a numeric "id" is treated like a network failure.
                // This sends the bill to the sync queue instead of marking it synced with no
                // server id.
                val serverId = json?.get("id") as? Number
                    ?: throw IOException("Invoice create response missing id")
                // After this, the row carries the server id, which later calls such as
                // recordPayment and createPaymentLink require.
                invoiceDao.markSynced(localId, serverId.toLong())
            } catch (_: Exception) {
                // Any failure to push the bill now queues it for a later sync.
                enqueueInvoice(saved, items, payments)
            }

            return Result.success(saved)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * GET /invoices/<id>/ — the full bill, including its current line items.
     */
    suspend fun fetchInvoice(invoiceId: Long): Result<Map<String, Any?>> =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.getInvoice(invoiceId)
                if (!response.isSuccessful) {
                    return@withContext Result.failure(IOException("Could not load bill (HTTP ${response.code()})"))
                }
                // A success with no body is returned as an empty map rather than a failure.
                Result.success(response.body() ?: emptyMap())
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Saves an existing draft bill's line items, discount and GST type, optionally
     * finalizing it.
     */
    suspend fun updateDraftInvoice(
        invoiceId: Long,
        items: List<Map<String, Any?>>,
        discount: Double,
        discountType: String,
        finalize: Boolean = false,
        supplyType: String = "intra-state"
    ): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.updateInvoice(invoiceId, updateInvoiceRequestBody(items, discount, discountType, supplyType, finalize))
            if (!response.isSuccessful) {
                // The server's own error text is preferred over the generic HTTP message when it
                // can be extracted.
                val message = response.errorBody()?.string()?.let { extractError(it) }
                    ?: "Could not update bill (HTTP ${response.code()})"
                return@withContext Result.failure(IOException(message))
            }

            // The local refresh is best-effort and never turns the update into a failure. invoiceId is
            // the server's id; refreshInvoiceRoom takes a local id first.
            invoiceDao.getByServerId(invoiceId)?.let { refreshInvoiceRoom(it.id) }
            Result.success(response.body() ?: emptyMap())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Cancels a bill on the server with an optional reason. Not queued for retry:
     * a failure is reported to the caller. */
    suspend fun cancelInvoice(invoiceId: Long, reason: String = ""): Result<String> =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.cancelInvoice(invoiceId, mapOf("reason" to reason))
                if (!response.isSuccessful) {
                    val message = response.errorBody()?.string()?.let { extractError(it) }
                        ?: "Could not cancel bill (HTTP ${response.code()})"
                    return@withContext Result.failure(IOException(message))
                }
                // The server's "message" is shown when present; otherwise a fixed confirmation is
                // returned.
                Result.success((response.body()?.get("message") as? String) ?: "Bill cancelled and stock restored")
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Reloads an invoice from the server and overwrites the local row with its
     * line items and totals. The id may be either the local id or the server id.
     *
     * Best-effort: any failure leaves the local row as it was.
     */
    suspend fun refreshInvoiceRoom(invoiceId: Long) {
        withContext(Dispatchers.IO) {
            try {
                // The id is tried first as a local id and then as a server id. If neither matches,
                // the call returns without doing anything.
                val invoice = invoiceDao.getById(invoiceId) ?: invoiceDao.getByServerId(invoiceId) ?: return@withContext
                // A row without a server id is not on the server yet, so there is nothing to
                // reload (its local id would name an unrelated server bill).
                val serverId = invoice.serverId ?: return@withContext
                val response = apiService.getInvoice(serverId)
                if (!response.isSuccessful) return@withContext
                val body = response.body() ?: return@withContext

                @Suppress("UNCHECKED_CAST")
                val rawItems = body["items"] as? List<Map<String, Any?>> ?: emptyList()
                val items = rawItems.map { raw ->
                    val overrideReason = (raw["price_override_reason"] as? String).orEmpty()
                    InvoiceItemDto(
                        productId = (raw["product_id"] as? Number)?.toLong() ?: 0L,
                        productName = raw["product_name"] as? String ?: "",
                        hsnCode = raw["hsn_code"] as? String ?: "",
                        gstRate = raw["gst_rate"].asDouble() ?: 0.0,
                        quantity = raw["quantity"].asDouble() ?: 1.0,
                        unitPrice = raw["unit_price"].asDouble() ?: 0.0,
                        discountPercent = raw["discount_percent"].asDouble() ?: 0.0,
                        discountAmount = raw["discount_amount"].asDouble() ?: 0.0,
                        totalPrice = raw["total"].asDouble() ?: 0.0,
                        priceOverrideReason = overrideReason,
                        priceOverridden = overrideReason.isNotEmpty()
                    )
                }
                // The GST total is the sum of the server's CGST, SGST and IGST totals.
                val cgst = body["cgst_total"].asDouble() ?: 0.0
                val sgst = body["sgst_total"].asDouble() ?: 0.0
                val igst = body["igst_total"].asDouble() ?: 0.0

                // Fields absent from the response keep their local values. gstTotal and itemsJson
                // are the exceptions: they are always replaced, so an empty "items" list clears
                // the stored lines.
                invoiceDao.insert(
                    invoice.copy(
                        invoiceNumber = body["invoice_number"] as? String ?: invoice.invoiceNumber,
                        customerName = body["customer_name"] as? String ?: invoice.customerName,
                        customerPhone = body["customer_phone"] as? String ?: invoice.customerPhone,
                        customerAddress = body["customer_address"] as? String ?: invoice.customerAddress,
                        grandTotal = body["grand_total"].asDouble() ?: invoice.grandTotal,
                        subtotal = body["subtotal"].asDouble() ?: invoice.subtotal,
                        discount = body["discount"].asDouble() ?: invoice.discount,
                        gstTotal = cgst + sgst + igst,
                        gstType = (body["gst_type"] as? String)?.let { normalizeGstType(it) }
                            ?: invoice.gstType,
                        paymentMethod = body["payment_method"] as? String ?: invoice.paymentMethod,
                        paymentStatus = body["payment_status"] as? String ?: invoice.paymentStatus,
                        status = body["status"] as? String ?: invoice.status,
                        invoiceType = (body["invoice_type"] as? String)?.let { normalizeInvoiceType(it) }
                            ?: invoice.invoiceType,
                        itemsJson = gson.toJson(items)
                    )
                )
            } catch (_: Exception) {
                // Best-effort: a failed refresh leaves the local row untouched.
            }
        }
    }

    /** Server product id for a local product id. Null when the product isn't
     * found or has no server id yet. */
    private suspend fun productServerId(localId: Long): Long? = productDao.getById(localId)?.serverId

    /** Reads a number or a numeric string as a Double; anything else gives null. */
    private fun Any?.asDouble(): Double? = when (this) {
        is Number -> toDouble()
        is String -> toDoubleOrNull()
        else -> null
    }

    /**
     * This gives null when the body is not JSON or has a blank "error" field, so callers fall back
     * to their HTTP-code message.
     */
    private fun extractError(raw: String): String? = try {
        JSONObject(raw).optString("error").takeIf { it.isNotBlank() }
    } catch (e: Exception) { null }

    suspend fun syncUnsyncedInvoices() {
        val installId = settingsManager.getInstallId()
        val unsynced = invoiceDao.getUnsynced()
        // The sync queue's invoice entries, read once: their payments go with the bills they were queued with.
        val queued = syncDao.getAllUnsynced().filter { it.entityType == "invoice" }.associateBy { it.entityId }
        unsynced.forEach { invoice ->
            withContext(Dispatchers.IO) {
                try {
                    val rawItemsJson = invoice.itemsJson ?: "[]"
                    // Missing or unreadable itemsJson becomes an empty item list. The bill is
                    // still sent rather than skipped.
                    val items = try {
                        gson.fromJson<List<InvoiceItemDto>>(rawItemsJson, object : com.google.gson.reflect.TypeToken<List<InvoiceItemDto>>() {}.type)
                            ?: emptyList()
                    } catch (e: Exception) {
                        emptyList()
                    }
                    // The payments queued with the bill (split or part payments at the POS) go with it.
                    val payments = queued[invoice.id]?.let { gson.fromJson<Map<String, Any?>>(it.payload, object : com.google.gson.reflect.TypeToken<Map<String, Any?>>() {}.type)["payments"] as? List<Map<String, Any?>> }.orEmpty()
                    val payload = buildInvoiceRequestBody(invoice, items, payments, installId) { productId ->
                        productServerId(productId)
                    }
                    val response = apiService.createInvoice(payload)
                    // A rejected response leaves the row unsynced, so it is tried again on the
                    // next call.
                    if (response.isSuccessful) {
                        val serverId = (response.body()!!["id"] as Number).toLong()
                        invoiceDao.markSynced(invoice.id, serverId)
                        // Sent: its queued create is done, so the sync queue neither counts nor resends it.
                        syncDao.deletePending("invoice", invoice.id)
                    }
                } catch (e: Exception) {
                    // A failure on one invoice is caught here so that the remaining invoices are
                    // still attempted.
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun enqueueInvoice(invoice: InvoiceEntity, items: List<InvoiceItemDto>, payments: List<Map<String, Any?>>) {
        // Any pending queue entry for this invoice is removed first, so repeated failures leave at
        // most one queued create per bill, holding the latest payload.
        syncDao.deletePending("invoice", invoice.id)
        // The queued payload carries the invoice, its items and its payments together, so a later
        // replay has everything this attempt had.
        val payload = gson.toJson(mapOf("invoice" to invoice, "items" to items, "payments" to payments))
        syncDao.insert(SyncQueueEntity(entityType = "invoice", entityId = invoice.id, action = "create", payload = payload))
    }

    suspend fun fetchRemoteInvoices() {
        withContext(Dispatchers.IO) {
            try {
                val pageSize = 500
                // This bounds the loop even if the server keeps returning a "next" link.
                val maxPages = 50 // 500 * 50 = 25,000 safety cap
                var page = 1

                while (page <= maxPages) {
                    val response = apiService.getInvoices(page, pageSize)
                    if (!response.isSuccessful) break

                    val body = response.body() ?: break

                    body.results.forEach { dto ->
                        val existing = if (dto.id != null) {
                            // Matching falls back to the invoice number so that a row created
                            // locally, whose server id is not yet set, is updated instead of
                            // duplicated.
                            invoiceDao.getByServerId(dto.id) ?: invoiceDao.getByInvoiceNumber(dto.invoiceNumber)
                        } else {
                            invoiceDao.getByInvoiceNumber(dto.invoiceNumber)
                        }

                        if (existing != null) {
                            // Keep the earlier of the local and server creation times so
                            // the bill's original issue date survives an update.
                            val serverCreatedAt = parseServerDateOrNull(dto.createdAt)
                            // If the server timestamp is blank or unparseable, the local creation
                            // time is kept unchanged.
                            val newCreatedAt = if (serverCreatedAt != null) minOf(existing.createdAt, serverCreatedAt) else existing.createdAt
                            invoiceDao.insert(
                                existing.copy(
                                    serverId = dto.id,
                                    invoiceNumber = dto.invoiceNumber,
                                    customerName = dto.customerName ?: "",
                                    customerPhone = dto.customerPhone ?: "",
                                    customerAddress = dto.customerAddress ?: "",
                                    grandTotal = dto.grandTotal,
                                    subtotal = dto.subtotal,
                                    gstTotal = dto.gstTotal,
                                    gstType = normalizeGstType(dto.gstType),
                                    paymentMethod = dto.paymentMethod,
                                    paymentStatus = dto.paymentStatus,
                                    status = dto.status,
                                    invoiceType = normalizeInvoiceType(dto.invoiceType),
                                    itemsJson = gson.toJson(dto.items),
                                    createdAt = newCreatedAt,
                                    synced = true
                                )
                            )
                        } else {
                            invoiceDao.insert(
                                InvoiceEntity(
                                    serverId = dto.id,
                                    invoiceNumber = dto.invoiceNumber,
                                    customerName = dto.customerName ?: "",
                                    customerPhone = dto.customerPhone ?: "",
                                    customerAddress = dto.customerAddress ?: "",
                                    grandTotal = dto.grandTotal,
                                    subtotal = dto.subtotal,
                                    gstTotal = dto.gstTotal,
                                    gstType = normalizeGstType(dto.gstType),
                                    paymentMethod = dto.paymentMethod,
                                    paymentStatus = dto.paymentStatus,
                                    status = dto.status,
                                    invoiceType = normalizeInvoiceType(dto.invoiceType),
                                    itemsJson = gson.toJson(dto.items),
                                    createdAt = parseServerDateOrNull(dto.createdAt) ?: System.currentTimeMillis(),
                                    synced = true
                                )
                            )
                        }
                    }

                    // Paging stops on the last page, on an empty page, on a non-success response,
                    // or on a null body. Rows from pages already processed stay written.
                    if (body.next == null) break
                    if (body.results.isEmpty()) break
                    page++
                }
            } catch (e: Exception) {
                // Ignore error
            }
        }
    }

    /** The bill's server-issued ISO timestamp → epoch ms, or null if blank or unparseable. */
    private fun parseServerDateOrNull(raw: String): Long? = try {
        // OffsetDateTime.parse expects an ISO-8601 timestamp with an offset. A value without one
        // fails to parse and gives null.
        if (raw.isBlank()) null
        else OffsetDateTime.parse(raw).toInstant().toEpochMilli()
    } catch (_: Exception) { null }

    /**
     * Asks the server to send the invoice using the given method to the given phone.
     */
    suspend fun sendInvoice(invoiceId: Long, method: String, phone: String): Result<Map<String, Any?>> =
        withContext(Dispatchers.IO) {
            try {
                // invoiceId is sent as given, with no serverId lookup.
                val response = apiService.sendInvoice(
                    invoiceId,
                    sendInvoiceRequestBody(method, phone)
                )
                if (response.isSuccessful) {
                    Result.success(response.body() ?: emptyMap())
                } else {
                    Result.failure(IOException("Invoice send rejected: HTTP ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Updates a bill's payment status in the local database only.
     */
    suspend fun updateLocalPaymentStatus(invoiceId: Long, status: String) {
        // No server call or sync entry is made here.
        invoiceDao.updatePaymentStatus(invoiceId, status)
    }

    /**
     * Posts a payment against a bill. Offline-first: a bill not yet on the server, a transient
     * failure or a lost connection queues the payment for a later sync, and `queued_offline` is
     * true in the result; a permanent rejection is returned as a failure.
     */
    suspend fun recordPayment(invoice: InvoiceEntity, amount: Double, method: String, reference: String = ""): Result<Map<String, Any?>> =
        withContext(Dispatchers.IO) {
            // NaN fails isFinite, so it is rejected here with zero and negatives; such amounts are
            // never queued.
            if (!amount.isFinite() || amount <= 0) {
                return@withContext Result.failure(IOException("Enter a valid amount"))
            }
            // invoice_id in a queued result is the local id, not a server id.
            val queued = mapOf<String, Any?>("queued_offline" to true, "invoice_id" to invoice.id)
            try {
                val serverId = invoice.serverId
                if (serverId == null) {
                    // The bill has no server id yet: queue the payment instead of failing.
                    queuePayment(invoice, amount, method, reference)
                    return@withContext Result.success(queued)
                }
                val payload = recordPaymentRequestBody(amount, method, reference)
                val response = apiService.recordInvoicePayment(serverId, payload)
                if (response.isSuccessful) {
                    val body = response.body() ?: emptyMap()
                    // Mirror the server's payment_status locally; without one the local status is
                    // left as it was.
                    (body["payment_status"] as? String)?.let { invoiceDao.updatePaymentStatus(invoice.id, it) }
                    Result.success(body)
                } else if (!isPermanentFailure(response.code())) {
                    // Transient failure: queue it rather than bounce the user.
                    queuePayment(invoice, amount, method, reference)
                    Result.success(queued)
                } else {
                    // Permanent rejection: queuing would only re-send the same doomed POST.
                    Result.failure(IOException("Server rejected the payment (HTTP ${response.code()})"))
                }
            } catch (_: IOException) {
                queuePayment(invoice, amount, method, reference)
                Result.success(queued)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    private suspend fun queuePayment(
        invoice: InvoiceEntity,
        amount: Double,
        method: String,
        reference: String
    ) {
        val payload = mutableMapOf<String, Any?>(
            "invoice_local_id" to invoice.id,
            "amount" to amount,
            "method" to method.lowercase(Locale.ROOT),
            "reference" to reference
        )
        // The server id is added only when it is known. A replay must otherwise resolve the bill
        // through its local id.
        invoice.serverId?.let { payload["invoice_server_id"] = it }
        syncDao.insert(
            SyncQueueEntity(
                entityType = "payment",
                entityId = invoice.id,
                action = "create",
                payload = gson.toJson(payload)
            )
        )
    }

    /**
     * A 4xx other than 401, 403, 408 and 429 is a permanent, deterministic rejection
     * — retrying the identical payload will fail the identical way. Everything else
     * is worth parking and retrying.
     */
    private fun isPermanentFailure(code: Int): Boolean =
        code in 400..499 && code != 401 && code != 403 && code != 408 && code != 429

    /**
     * Creates a payment link for an invoice, optionally for a given amount.
     * Never queued: a failure is returned to the caller.
     */
    suspend fun createPaymentLink(
        invoice: InvoiceEntity,
        amount: Double? = null
    ): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            // Unlike recordPayment, an unsynced bill fails immediately here and nothing is queued.
            val serverId = invoice.serverId ?: return@withContext Result.failure(
                IOException("Invoice hasn't synced to the server yet. Wait for sync, then try again.")
            )
            val payload = createPaymentLinkRequestBody(serverId, amount)
            val response = apiService.createPaymentLink(payload)
            if (response.isSuccessful) {
                // A successful response with no body still counts as success, as an empty map.
                Result.success(response.body() ?: emptyMap())
            } else {
                // Prefer the server's "error" message; fall back to the HTTP code.
                val error = response.errorBody()?.string()?.let { extractError(it) }
                Result.failure(IOException(error ?: "Server rejected the payment link (HTTP ${response.code()})"))
            }
        } catch (_: IOException) {
            Result.failure(IOException("No connection — try again when online"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
