package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.dao.BatchDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.BatchEntity
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.lanvitra.app.data.remote.RawPage
import com.lanvitra.app.data.remote.dto.toEntity
import com.lanvitra.app.data.remote.dto.toProductEntitiesUpserted
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class ProductRepository @Inject constructor(
    private val productDao: ProductDao,
    private val apiService: ApiService,
    private val syncDao: SyncDao,
    private val gson: Gson,
    // Local cache for per-batch / expiry stock, refreshed from the server.
    private val batchDao: BatchDao
) {

    // ─── Local (offline-first) reads — always Room ────────────────────────────

    val allProducts: Flow<List<ProductEntity>> get() = productDao.getAll()

    fun searchProducts(query: String): Flow<List<ProductEntity>> = productDao.search(query)

    suspend fun getProductById(id: Long): ProductEntity? = productDao.getById(id)

    suspend fun getProductByServerId(serverId: Long): ProductEntity? = productDao.getByServerId(serverId)

    suspend fun getProductByBarcode(barcode: String): ProductEntity? = productDao.getByBarcode(barcode)

    fun getLowStockProducts(threshold: Double = 5.0): Flow<List<ProductEntity>> =
        productDao.getLowStock(threshold)

    fun observeLowStockAlerts(): Flow<List<ProductEntity>> = productDao.getLowStockAlerts()

    // ─── Remote → local cache ─────────────────────────────────────────────────

    suspend fun fetchAndCacheProducts(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            var page = 1
            while (true) {
                val response = apiService.getProducts(page = page, pageSize = 500)
                if (!response.isSuccessful) {
                    // A failure after page 1 keeps the pages already cached and reports success,
                    // so the fetch is partial rather than failed.
                    return@withContext if (page == 1) {
                        Result.failure(Exception("Failed to fetch products"))
                    } else {
                        Result.success(Unit)
                    }
                }
                val results = response.body()?.results.orEmpty()
                if (results.isNotEmpty()) {
                    // The callback looks up existing rows by server id, so rows already cached are
                    // updated in place instead of duplicated.
                    val upserted = results.toProductEntitiesUpserted { productDao.getByServerId(it) }
                    productDao.insertAll(upserted)
                }
                // The loop stops on a missing `next` link or on an empty page, whichever comes
                // first.
                if (response.body()?.next == null || results.isEmpty()) break
                page++
                if (page > 50) break
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun insertProduct(product: ProductEntity): Long =
        productDao.insertAll(listOf(product)).firstOrNull() ?: product.id

    // ─── Save a product — local mirror, server push + sync-queue fallback ─────

    /**
     * Save a product form (create or edit), honouring the source of truth:
     *  - Server-linked product (has [ProductEntity.serverId]) → push the update to the
     *    server; fall back to the offline queue only on a network or transient error. A
     *    permanent 4xx is reported to the user and NOT queued. For an edit,
     *    [stockDelta] (server-view change) is best-effort forwarded as a stock adjustment.
     *  - New product (no serverId) → push straight to the server and stamp the returned
     *    server id back locally; fall back to the offline queue on a network error.
     *
     * The returned [ProductEntity] is the authoritative local row (with the backend id).
     */
    suspend fun saveProduct(
        product: ProductEntity,
        stockDelta: Double = 0.0,
    ): Result<ProductEntity> = withContext(Dispatchers.IO) {
        try {
            // Always mirror locally first so the UI reflects the save instantly.
            val localId = productDao.insertAll(listOf(product)).firstOrNull() ?: product.id
            val local = product.copy(id = localId)
            val server = local.serverId
            if (server != null) {
                try {
                    val resp = apiService.updateProduct(server, SyncPayloads.toRequestBody(SyncPayloads.productPayload(local, stockDelta = stockDelta)))
                    if (!resp.isSuccessful) {
                        if (isPermanentFailure(resp.code())) {
                            return@withContext Result.failure(IOException(serverErrorMessage(resp.code())))
                        }
                        // This is thrown so the catch below queues the save for a later retry.
                        throw IOException("HTTP ${resp.code()}")   // transient → queue
                    }
                    if (stockDelta != 0.0) {   // best-effort stock adjustment
                        val adj = apiService.adjustStock(SyncPayloads.stockAdjustPayload(server, stockDelta, notes = "Stock updated from app"))
                        // A permanently rejected stock adjustment is dropped silently, because the
                        // product update itself already succeeded.
                        if (!adj.isSuccessful && !isPermanentFailure(adj.code())) {
                            enqueueStock(local, stockDelta)
                        }
                    }
                } catch (e: Exception) {
                    // This also catches the IOException thrown above for transient HTTP codes.
                    enqueueProduct(local, stockDelta)        // offline → push later
                }
            } else {
                try {
                    val resp = apiService.createProduct(SyncPayloads.productPayload(local, true))
                    if (resp.isSuccessful) {
                        val newServerId = resp.body()?.id
                        if (newServerId != null && newServerId > 0) {
                            // The returned server id is stamped onto the local row, so later saves
                            // take the update path.
                            productDao.insertAll(listOf(local.copy(serverId = newServerId)))
                        }
                    } else if (isPermanentFailure(resp.code())) {
                        return@withContext Result.failure(IOException(serverErrorMessage(resp.code())))
                    } else {
                        throw IOException("HTTP ${resp.code()}")
                    }
                } catch (e: Exception) {
                    // The create stays queued, and the row keeps a null serverId until the queue
                    // pushes it.
                    enqueueProduct(local, stockDelta)
                }
            }
            // The row is re-read so the caller sees the serverId written above. If the row is
            // gone, the in-memory copy is returned.
            Result.success(productDao.getById(localId) ?: local)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The single, expiry-aware stock mutation. Enforces the local guard, then pushes to
     * the server — including the manufacturing / expiry dates for stock-in —
     * mirrors the new level locally, and queues the op if offline.
     */
    suspend fun adjustStock(
        localProductId: Long,
        quantity: Double,
        movementType: String = "adjustment",
        unitCost: Double? = null,
        notes: String = "",
        batchNo: String = "",
        mfgDate: String? = null,
        expiryDate: String? = null,
    ): Result<Double> = withContext(Dispatchers.IO) {
        try {
            val local = productDao.getById(localProductId)
                ?: return@withContext Result.failure(IOException("Product not found"))
            // A zero quantity is rejected before any network call.
            if (quantity == 0.0) {
                return@withContext Result.failure(IOException("Quantity cannot be zero"))
            }
            val newTotal = local.currentStock + quantity
            // An adjustment may never drive stock below zero. For example, with 3 in stock, a
            // quantity of -5 gives -2 and is refused.
            if (newTotal < 0) {
                return@withContext Result.failure(
                    IOException("Insufficient stock for ${local.name} (available: ${local.currentStock})")
                )
            }
            val server = local.serverId
            // This stays false after an offline error or a transient HTTP code, which routes the
            // op to the queue below.
            var synced = false
            if (server != null) {
                try {
                    val resp = apiService.adjustStock(
                        SyncPayloads.stockAdjustPayload(
                            server, quantity, movementType, unitCost, notes,
                            batchNo, mfgDate, expiryDate,
                        )
                    )
                    if (resp.isSuccessful) synced = true
                    else if (isPermanentFailure(resp.code())) {
                        // A permanent rejection returns before the local write, so local stock is
                        // left unchanged.
                        return@withContext Result.failure(IOException(serverErrorMessage(resp.code())))
                    }
                } catch (e: Exception) {
                    // offline → queue below
                }
            }
            // The local stock is written whether or not the server accepted the change, so the UI
            // shows the new level even while offline. A positive unitCost also replaces costPrice;
            // null or zero keeps the old cost.
            val updated = local.copy(currentStock = newTotal, costPrice = unitCost?.takeIf { it > 0 } ?: local.costPrice)
            productDao.insertAll(listOf(updated))
            if (!synced) {
                if (server != null) {
                    enqueueStock(
                        local, quantity, movementType, unitCost, notes,
                        batchNo, mfgDate, expiryDate,
                    )
                } else {
                    // A product with no serverId has no server row to adjust, so its pending
                    // create is rewritten with the new stock and cost instead of queueing a stock
                    // op. enqueueStock would return without queueing anything for such a product.
                    enqueueProduct(updated, stockDelta = 0.0)
                }
            }
            Result.success(newTotal)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetch one product's batches (with per-batch expiry) from the server and cache them
     * locally. Best-effort: a failure returns whatever cached batches exist.
     */
    suspend fun getProductBatches(serverProductId: Long): Result<List<BatchEntity>> =
        withContext(Dispatchers.IO) {
            try {
                val resp = apiService.getProductBatches(serverProductId)
                if (resp.isSuccessful && resp.body() != null) {
                    val dto = resp.body()!!
                    // Unparseable quantity or cost strings fall back to 0.0.
                    val rows = dto.batches.map {
                        BatchEntity(
                            id = it.batchId,
                            productId = dto.productId,
                            batchNo = it.batchNo,
                            mfgDate = it.mfgDate,
                            expiryDate = it.expiryDate,
                            quantity = it.quantity.toDoubleOrNull() ?: 0.0,
                            unitCost = it.unitCost.toDoubleOrNull() ?: 0.0,
                            isActive = it.isActive,
                        )
                    }
                    // The product's cached batches are replaced as a whole set, so batches the
                    // server no longer returns are dropped.
                    batchDao.replaceForProduct(dto.productId, rows)
                    Result.success(rows)
                } else {
                    // Any failure still returns success, carrying whatever batches are cached,
                    // which may be an empty list.
                    Result.success(batchDao.getForProduct(serverProductId))
                }
            } catch (e: Exception) {
                Result.success(batchDao.getForProduct(serverProductId))
            }
        }

    /**
     * Delete a product. Server-linked products are deleted on the server first; a product that
     * is already gone there (404) is treated as deleted, and a network error aborts. A product
     * that exists only locally is simply removed. Pending sync entries for the product are
     * dropped along with the local row.
     */
    suspend fun deleteProduct(localId: Long): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Deleting a row that is already missing counts as success.
            val local = productDao.getById(localId) ?: return@withContext Result.success(Unit)
            val server = local.serverId
            if (server != null) {
                val resp = try {
                    apiService.deleteProduct(server)
                } catch (e: Exception) {
                    return@withContext Result.failure(
                        IOException("You're offline — connect to the internet to delete this product.")
                    )
                }
                // A 404 means the product is already gone on the server, so the local removal goes
                // ahead.
                if (!resp.isSuccessful && resp.code() != 404) {
                    return@withContext Result.failure(IOException(serverErrorMessage(resp.code())))
                }
            }
            // Pending product and stock entries are removed before the row is deleted, so a queued
            // create or update cannot bring it back and no stock op is replayed against it.
            syncDao.deletePending("product", localId)
            syncDao.deletePending("stock", localId)
            productDao.deleteById(localId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fetchLowStockFromServer(): Result<List<ProductEntity>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getLowStockProducts()
            if (response.isSuccessful) {
                // The mapped entities are returned but not cached locally.
                Result.success(response.body().orEmpty().map { it.toEntity() })
            } else {
                Result.failure(Exception("Failed to fetch low stock products"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fetchMovements(
        page: Int,
        pageSize: Int = 100,
        productId: Long? = null,
        movementType: String? = null,
    ): Result<RawPage> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getStockMovements(page, pageSize, productId, movementType)
            if (response.isSuccessful) {
                Result.success(PagedResults.rawPage(response.body()))
            } else {
                Result.failure(Exception("Failed to fetch stock movements"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * This is a local-only decrement. It never queues a sync op, and it refuses with false when
     * stock is short or the product is missing.
     */
    suspend fun decrementStock(productId: Long, quantity: Double): Boolean = withContext(Dispatchers.IO) {
        val product = productDao.getById(productId) ?: return@withContext false
        // Exactly enough stock is allowed, leaving zero behind.
        if (product.currentStock >= quantity) {
            productDao.updateStock(productId, product.currentStock - quantity)
            true
        } else {
            false
        }
    }

    // ─── Offline queue helpers ──────────────────────────────────────────────────

    private suspend fun enqueueProduct(product: ProductEntity, stockDelta: Double) {
        // Only one pending product entry is kept per local id. The newest form state replaces any
        // earlier queued create or update for that id.
        syncDao.deletePending("product", product.id)
        val isCreate = product.serverId == null
        val op = if (isCreate) "create" else "update"
        // A create carries no stock delta, because its payload already holds the full current
        // stock.
        val json = gson.toJson(SyncPayloads.productPayload(product, isCreate, if (isCreate) null else stockDelta))
        syncDao.insert(
            SyncQueueEntity(
                entityType = "product", entityId = product.id, action = op,
                payload = json,
            )
        )
    }

    private suspend fun enqueueStock(
        product: ProductEntity, quantity: Double,
        movementType: String = "adjustment", unitCost: Double? = null, notes: String = "",
        batchNo: String = "", mfgDate: String? = null, expiryDate: String? = null,
    ) {
        // Stock ops are addressed by server id, so nothing is queued for a product that has none.
        val server = product.serverId ?: return
        val json = gson.toJson(
            SyncPayloads.stockAdjustPayload(
                server, quantity, movementType, unitCost, notes, batchNo, mfgDate, expiryDate,
            )
        )
        syncDao.insert(
            SyncQueueEntity(
                entityType = "stock", entityId = product.id, action = "adjust",
                payload = json,
            )
        )
    }

    /**
     * 4xx codes are final except 401, 408 and 429, which can succeed on a retry and so go to the
     * offline queue. 5xx codes are never permanent.
     */
    private fun isPermanentFailure(code: Int) = code in 400..499 && code != 401 && code != 408 && code != 429

    private fun serverErrorMessage(code: Int) = when (code) {
        403 -> "You don't have permission to do this."
        404 -> "Product not found on the server."
        400 -> "Server rejected the product (check name, price, unit and GST)."
        else -> "Server error (HTTP $code)"
    }
}
