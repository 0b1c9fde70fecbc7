package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.dao.CustomerDao
import com.lanvitra.app.data.local.dao.ExpenseDao
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.data.remote.dto.toCustomerEntitiesUpserted
import com.lanvitra.app.data.remote.dto.toProductEntitiesUpserted
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class SyncRepository @Inject constructor(
    private val syncDao: SyncDao,
    private val apiService: ApiService,
    private val gson: Gson,
    private val productDao: ProductDao,
    private val customerDao: CustomerDao,
    private val invoiceDao: InvoiceDao,
    private val expenseDao: ExpenseDao,
    private val settingsManager: SettingsManager
) {
    // Only one full sync may run at a time.
    private val syncMutex = Mutex()

    suspend fun performFullSync(): Result<String> {
        return syncMutex.withLock {
            try {
                var hasMore = true
                var page = 1
                var totalItems = 0
                var totalFailures = 0
                var truncated = false

                // Step 1: Push all locally pending sync items in a SINGLE pass. Each
                // outcome is classified (OK / transient RETRY / permanent DROP) so a
                // permanent 4xx is not retried forever. Transient failures stay
                // pending; permanent rejects are marked 'failed' so they stop
                // blocking sync.
                val pendingItems = syncDao.getAllUnsynced()
                // The total is the pending count taken at the start. Only RETRY outcomes are
                // counted as failures; DROPs are not.
                totalItems = pendingItems.size
                // Outcomes are written to this queue row only (by its own id): a sent row is removed,
                // a dropped one is stamped 'failed' and kept for retryFailed / discardFailed.
                for (item in pendingItems) {
                    when (pushPendingItem(item)) {
                        PushOutcome.OK -> syncDao.delete(item.id)
                        PushOutcome.RETRY -> { /* transient — stays pending */ totalFailures++ }
                        PushOutcome.DROP -> syncDao.insert(item.copy(syncedAt = System.currentTimeMillis(), syncError = "failed"))
                    }
                }

                // Step 2: Pull server changes page by page
                while (hasMore && page <= MAX_SYNC_PAGES) {
                    val response = apiService.syncData(page = page, pageSize = SYNC_PAGE_SIZE)
                    // A failed or empty pull response fails the sync, so it is not reported as
                    // completed while no server changes were applied.
                    if (!response.isSuccessful) return Result.failure(IOException("Sync pull failed (HTTP ${response.code()})"))
                    val body = response.body() ?: return Result.failure(IOException("Sync pull returned no data"))

                    // Write to local Room DB
                    if (body.products.isNotEmpty()) {
                        productDao.insertAll(body.products.toProductEntitiesUpserted { productDao.getByServerId(it) })
                    }
                    if (body.customers.isNotEmpty()) {
                        customerDao.insertAll(body.customers.toCustomerEntitiesUpserted { customerDao.getByServerId(it) })
                    }

                    // TODO: persist the syncedAt watermark for delta sync
                    val syncedAt = body.syncedAt
                    // Paging continues while any entity type reports more. Pages are shared across
                    // types, so one type may run out before the others.
                    hasMore = body.hasMore.products || body.hasMore.customers || body.hasMore.invoices
                    page++
                    if (hasMore && page > MAX_SYNC_PAGES) {
                        truncated = true
                        break
                    }
                }

                // This return exits performFullSync from inside withLock, and the mutex is
                // released on the way out.
                if (truncated) {
                    return Result.success(
                        "Sync incomplete — more than $MAX_SYNC_PAGES pages of records exist. Open Sync again to continue."
                    )
                }

                if (totalFailures > 0) {
                    Result.success("Sync completed with $totalFailures/$totalItems failures")
                } else {
                    Result.success("Sync completed successfully")
                }
            } catch (e: Exception) {
                // Any exception from the queue reads or the pull loop fails the whole sync. Items
                // already marked before the exception keep their status.
                Result.failure(e)
            }
        }
    }

    // Counts of queued items and of items the server rejected permanently.
    suspend fun getPendingCount(): Int = syncDao.getPendingCount()
    suspend fun getFailedCount(): Int = syncDao.getFailedCount()
    // Sends permanently-failed items back through the sync queue for another pass.
    suspend fun retryFailed(): Int = syncDao.retryFailed()
    // Drops permanently-failed items from the queue.
    suspend fun discardFailed() {
        // Failed items are removed for good. They are not pushed again.
        syncDao.deleteFailed()
    }

    // Outcome of pushing one queued item. RETRY = transient, stays pending and will
    // be tried again on a later sync. DROP = permanent 4xx, marked 'failed' so it
    // stops blocking the queue and shows up in the UI.
    private enum class PushOutcome { OK, RETRY, DROP }

    private suspend fun pushPendingItem(item: SyncQueueEntity): PushOutcome {
        // A malformed/unparseable payload can never succeed — drop it so it stops blocking.
        val map = try {
            // Gson parses JSON numbers in this untyped map as Double. That is why ids are read as
            // Number and then converted with toLong.
            gson.fromJson<Map<String, Any?>>(item.payload, object : TypeToken<Map<String, Any?>>() {}.type)
        } catch (_: Exception) {
            return PushOutcome.DROP
        }
        return when (item.entityType) {
            "expense" -> pushExpense(item, map)
            "payment" -> pushPayment(item, map)
            "product" -> pushProduct(item, map)
            "stock" -> pushStock(item, map)
            "customer" -> pushCustomer(item, map)
            "invoice" -> pushInvoice(item, map)
            "daily_closing" -> pushDailyClosing(map)
            // Unknown entity types will never succeed — drop them.
            else -> PushOutcome.DROP
        }
    }

    private suspend fun pushDailyClosing(map: Map<String, Any?>): PushOutcome {
        val response = try {
            apiService.closeDay(map)
        } catch (_: Exception) {
            return PushOutcome.RETRY // transient network error
        }
        if (response.isSuccessful) return PushOutcome.OK
        // 400 "already closed" means the server already has this close — treat
        // as success so the queue entry clears instead of retrying forever.
        if (response.code() == 400) {
            // Reading the error body can throw. That case is treated as transient rather than as a
            // permanent 400.
            val err = try {
                response.errorBody()?.string().orEmpty()
            } catch (_: Exception) {
                return PushOutcome.RETRY
            }
            // Only a 400 whose body mentions "already closed" clears the item. Other 400s fall
            // through to the permanent-failure rule below.
            if (err.contains("already closed", ignoreCase = true)) return PushOutcome.OK
        }
        return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
    }

    private suspend fun pushExpense(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        // Any action other than "create" stays pending and counts as a failure on every sync. It
        // is never dropped.
        if (item.action != "create") return PushOutcome.RETRY // unsupported op — try again later
        try {
            val response = apiService.createExpense(map)
            if (!response.isSuccessful) {
                return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
            }
            // Persist the server-assigned id on the local row.
            val serverId = (response.body()?.get("id") as? Number)?.toLong()
            if (serverId != null) {
                // The expense row is rewritten through insert with the server id added. Nothing is
                // written if the local row is gone.
                expenseDao.getById(item.entityId)?.let { expenseDao.insert(it.copy(serverId = serverId)) }
            }
            return PushOutcome.OK
        } catch (_: Exception) {
            return PushOutcome.RETRY // transient
        }
    }

    private suspend fun pushPayment(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        if (item.action != "create") return PushOutcome.RETRY
        // Resolve the server invoice id from the payload, else from the local invoice row.
        val invoiceLocalId = (map["invoice_local_id"] as? Number)?.toLong()
        val serverInvoiceId = (map["invoice_server_id"] as? Number)?.toLong()
            ?: invoiceLocalId?.let { invoiceDao.getById(it)?.serverId }
            ?: return PushOutcome.RETRY // invoice not synced to server yet; retry after it
        // Without a numeric amount the payment can never be sent, so it is dropped rather than
        // retried.
        val amount = map["amount"] as? Number ?: return PushOutcome.DROP // malformed
        val body = mapOf(
            "amount" to amount,
            "method" to ((map["method"] as? String) ?: "cash"),
            "reference" to ((map["reference"] as? String) ?: "")
        )
        try {
            val response = apiService.recordInvoicePayment(serverInvoiceId, body)
            if (!response.isSuccessful) {
                return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
            }
            // Mirror the server's authoritative payment_status into the local invoice row.
            val status = response.body()?.get("payment_status") as? String
            // The local status is updated only when the payload carried a local invoice id. A
            // server-only reference leaves the local row unchanged.
            if (status != null && invoiceLocalId != null) {
                invoiceDao.updatePaymentStatus(invoiceLocalId, status)
            }
            return PushOutcome.OK
        } catch (_: Exception) {
            return PushOutcome.RETRY
        }
    }

    private suspend fun pushInvoice(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        if (item.action != "create") return PushOutcome.RETRY
        // The bill list's refresh (InvoiceRepository.syncUnsyncedInvoices) may have sent it already.
        if (invoiceDao.getById(item.entityId)?.synced == true) return PushOutcome.OK
        val invoice = try {
            gson.fromJson(gson.toJson(map["invoice"]), InvoiceEntity::class.java)
        } catch (_: Exception) {
            return PushOutcome.DROP // malformed payload — will never parse
        }
        val items: List<InvoiceItemDto> = try {
            gson.fromJson(gson.toJson(map["items"]), object : TypeToken<List<InvoiceItemDto>>() {}.type)
        } catch (_: Exception) {
            return PushOutcome.DROP
        }
        val payments: List<Map<String, Any?>> = try {
            // Payments are optional. A missing or unreadable list is sent as empty instead of
            // dropping the invoice.
            gson.fromJson(gson.toJson(map["payments"]), object : TypeToken<List<Map<String, Any?>>>() {}.type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
        try {
            val installId = settingsManager.getInstallId()
            val requestBody = buildInvoiceRequestBody(invoice, items, payments, installId) { localProductId ->
                productDao.getById(localProductId)?.serverId
            }
            val response = apiService.createInvoice(requestBody)
            if (!response.isSuccessful) {
                return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
            }
            // A successful response without a numeric id is retried, so the same invoice is posted
            // again on the next sync. The install id is sent with every invoice request.
            val serverId = (response.body()?.get("id") as? Number)?.toLong() ?: return PushOutcome.RETRY
            invoiceDao.markSynced(item.entityId, serverId)
            return PushOutcome.OK
        } catch (_: Exception) {
            return PushOutcome.RETRY // transient network error
        }
    }

    private suspend fun pushProduct(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        try {
            val serverId = (map["server_id"] as? Number)?.toLong()
            val stockDelta = (map["stock_delta"] as? Number)?.toDouble() ?: 0.0
            val body = SyncPayloads.toRequestBody(map)
            val response = if (serverId != null) {
                apiService.updateProduct(serverId, body)
            } else {
                apiService.createProduct(body)
            }
            if (!response.isSuccessful) {
                return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
            }

            val dto = response.body()
            // If the response has no body and the product had no server id, there is nothing to
            // link, so the push counts as OK without recording a server id.
            val targetProductId = dto?.id ?: serverId ?: return PushOutcome.OK
            // The server id is written back only for a newly created product. A non-positive id is
            // treated as absent.
            if (serverId == null && targetProductId > 0) {
                // Update local entity with server ID
                productDao.getById(item.entityId)?.let {
                    val updated = it.copy(serverId = targetProductId)
                    productDao.insertAll(listOf(updated))
                }
            }

            // The separate stock adjust runs only for updates (serverId present). For a newly
            // created product, the delta goes only in the create body, if anywhere.
            if (serverId != null && stockDelta != 0.0) {
                // The product row is already saved; a stock-adjust failure must not fail
                // (and re-push) the product. If it is transient or missed, queue a retry.
                try {
                    val adjust = apiService.adjustStock(
                        SyncPayloads.stockAdjustPayload(targetProductId, stockDelta, notes = "Stock updated from app")
                    )
                    // A permanent 4xx on the stock adjust is dropped without a retry entry, and
                    // success needs none, so only transient codes are re-queued. The product push
                    // still reports OK either way.
                    if (!(adjust.isSuccessful || isPermanentFailure(adjust.code()))) {
                        enqueueStockRetry(item.entityId, targetProductId, stockDelta)
                    }
                } catch (_: Exception) {
                    enqueueStockRetry(item.entityId, targetProductId, stockDelta)
                }
            }
            return PushOutcome.OK
        } catch (_: Exception) {
            return PushOutcome.RETRY // transient network error
        }
    }

    private suspend fun pushCustomer(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        try {
            val serverId = (map["server_id"] as? Number)?.toLong()
            val body = SyncPayloads.toRequestBody(map)
            val response = if (serverId != null) {
                apiService.updateCustomer(serverId, body)
            } else {
                apiService.createCustomer(body)
            }
            if (!response.isSuccessful) {
                return if (isPermanentFailure(response.code())) PushOutcome.DROP else PushOutcome.RETRY
            }
            if (serverId == null) {
                val targetCustomerId = response.body()?.id
                if (targetCustomerId != null && targetCustomerId > 0) {
                    customerDao.getById(item.entityId)?.let {
                        // Only a created customer gets its server id stored locally. An update
                        // already has its id.
                        customerDao.insertAll(listOf(it.copy(serverId = targetCustomerId)))
                    }
                }
            }
            return PushOutcome.OK
        } catch (_: Exception) {
            return PushOutcome.RETRY
        }
    }

    private suspend fun pushStock(item: SyncQueueEntity, map: Map<String, Any?>): PushOutcome {
        // Replay a queued stock adjustment as the adjust-stock call it represents.
        return try {
            // Stock items hold an adjust payload that was built ahead of time, so it is sent
            // unchanged.
            val response = apiService.adjustStock(SyncPayloads.toRequestBody(map))
            when {
                response.isSuccessful -> PushOutcome.OK
                isPermanentFailure(response.code()) -> PushOutcome.DROP
                else -> PushOutcome.RETRY
            }
        } catch (_: Exception) {
            PushOutcome.RETRY
        }
    }

    // A 4xx (other than auth 401/403, request-timeout 408, or rate-limit 429) means
    // the request itself is bad and retrying it unchanged can never succeed.
    private fun isPermanentFailure(code: Int): Boolean =
        code in 400..499 && code != 401 && code != 403 && code != 408 && code != 429

    // Queues the stock adjustment on its own, so a failed adjust does not re-push
    // the whole product.
    private suspend fun enqueueStockRetry(productLocalId: Long, serverProductId: Long, stockDelta: Double) {
        val payload = gson.toJson(
            SyncPayloads.stockAdjustPayload(serverProductId, stockDelta, notes = "Stock updated from app")
        )
        syncDao.insert(
            SyncQueueEntity(
                entityType = "stock",
                entityId = productLocalId,
                action = "adjust",
                payload = payload
            )
        )
    }

    companion object {
        const val MAX_SYNC_PAGES = 50
        const val SYNC_PAGE_SIZE = 500
    }
}
