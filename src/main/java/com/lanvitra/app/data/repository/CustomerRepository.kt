package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.dao.CustomerDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.toCustomerEntitiesUpserted
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

@Singleton
class CustomerRepository @Inject constructor(
    private val customerDao: CustomerDao,
    private val apiService: ApiService,
    private val syncDao: SyncDao,
    private val gson: Gson,
) {
    private companion object { const val MAX_PAGES = 50 }

    fun getAllCustomers(): Flow<List<CustomerEntity>> = customerDao.getAll()

    fun searchCustomers(query: String): Flow<List<CustomerEntity>> = customerDao.search(query)

    suspend fun getCustomerById(id: Long): CustomerEntity? = customerDao.getById(id)

    suspend fun getCustomerByName(name: String): CustomerEntity? = customerDao.getByName(name)

    suspend fun insertCustomer(customer: CustomerEntity): CustomerEntity {
        // If no row id comes back, the returned copy has id 0.
        val id = customerDao.insertAll(listOf(customer)).firstOrNull() ?: 0L
        return customer.copy(id = id)
    }

    /**
     * Pull customers from the server and cache them. Returns success on HTTP
     * success even if empty (an empty result is valid); failure on a
     * first-page HTTP error or any exception.
     *
     * Rows are upserted (resolving local ids from serverId). Walks up to
     * MAX_PAGES pages.
     */
    suspend fun fetchAndCacheCustomers(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            var page = 1
            while (true) {
                val response = apiService.getCustomers(page = page, pageSize = 500)
                if (!response.isSuccessful) {
                    // First-page failure → report failure. Later-page
                    // failure → keep what we pulled.
                    return@withContext if (page == 1) Result.failure(Exception("Failed to fetch customers")) else Result.success(Unit)
                }
                val body = response.body()
                // A null body counts as an empty page, so it ends the loop without failing.
                val customers = body?.results ?: emptyList()
                if (customers.isNotEmpty()) {
                    customerDao.insertAll(
                        customers.toCustomerEntitiesUpserted { sid -> customerDao.getByServerId(sid) }
                    )
                }
                // The loop stops on a missing next link, an empty page, or the page cap. With 500
                // rows per page and MAX_PAGES of 50, at most 25,000 customers are pulled per call.
                if (body?.next == null || customers.isEmpty() || page >= MAX_PAGES) break
                page++
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Online-first save. Caches locally, attempts to POST/PATCH immediately,
     * and queues for later retry if the attempt fails transiently. Returns
     * failure if the server permanently rejects the change, otherwise success
     * with the updated local entity.
     */
    suspend fun saveCustomer(
        customer: CustomerEntity,
        referredBy: String? = null,
    ): Result<CustomerEntity> = withContext(Dispatchers.IO) {
        try {
            // If no row id comes back, the id the caller passed in is used.
            val localId = customerDao.insertAll(listOf(customer)).firstOrNull() ?: customer.id
            val saved = customer.copy(id = localId)

            val serverId = saved.serverId
            try {
                val payload = SyncPayloads.customerPayload(saved, referredBy)
                val body = SyncPayloads.toRequestBody(payload)
                val response = if (serverId != null) {
                    apiService.updateCustomer(serverId, body)
                } else {
                    apiService.createCustomer(body)
                }
                if (response.isSuccessful) {
                    // Only link the local row to the server id when it
                    // doesn't already have one.
                    if (serverId == null) {
                        val newServerId = response.body()?.id
                        // A missing or non-positive id leaves the row unlinked, so the next save
                        // sends another create.
                        if (newServerId != null && newServerId > 0L) {
                            customerDao.insertAll(listOf(saved.copy(serverId = newServerId)))
                        }
                    }
                } else if (isPermanentFailure(response.code())) {
                    // Permanent rejections are not queued. The row stays in the local cache, and
                    // the caller gets the readable message instead of the entity.
                    return@withContext Result.failure(IOException(serverErrorMessage(response.code())))
                } else {
                    // 401/408/429/5xx — transient, throw the generic retryable
                    // error so the catch path queues it for the next sync window.
                    throw IOException("HTTP ${response.code()}")
                }
            } catch (e: Exception) {
                // Network error or transient failure — queue it.
                // Clear any older pending entries for the same record first.
                syncDao.deletePending("customer", saved.id)
                // The operation depends on whether the row had a server id before this attempt, so
                // a first save that never reached the server is queued as a create.
                val op = if (saved.serverId != null) "update" else "create"
                syncDao.insert(
                    SyncQueueEntity(
                        entityType = "customer",
                        entityId = saved.id,
                        action = op,
                        payload = gson.toJson(SyncPayloads.customerPayload(saved, referredBy)),
                    )
                )
            }

            // Return the cached row so the caller picks up serverId.
            Result.success(customerDao.getById(localId) ?: saved)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Online-first delete. Removes the row on the server first; only deletes
     * locally if the server confirms (or the row was never sync'd to the
     * server). Returns Result.failure with a readable message on network
     * error so the UI can show it.
     */
    suspend fun deleteCustomer(localId: Long): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Deleting a row that is already gone counts as success.
            val local = customerDao.getById(localId) ?: return@withContext Result.success(Unit)
            val serverId = local.serverId
            if (serverId != null) {
                try {
                    val resp = apiService.deleteCustomer(serverId)
                    // 404 = server doesn't have the customer. Fall through
                    // to local cleanup, swallow the error.
                    if (!resp.isSuccessful && resp.code() != 404) {
                        return@withContext Result.failure(IOException(serverErrorMessage(resp.code())))
                    }
                } catch (e: Exception) {
                    return@withContext Result.failure(
                        IOException("You're offline — connect to the internet to delete this customer.")
                    )
                }
            }
            // Pending queue entries are cleared before the row is deleted, so a later sync can't
            // resend a customer that no longer exists locally.
            syncDao.deletePending("customer", localId)
            customerDao.deleteById(localId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ── Online-sync helpers (failure classification) ──────
    private fun isPermanentFailure(code: Int): Boolean =
        code in 400..499 && code != 401 && code != 408 && code != 429

    private fun serverErrorMessage(code: Int): String = when (code) {
        400 -> "Server rejected the customer (check name and phone number)."
        403 -> "You don't have permission to do this."
        404 -> "Customer not found on the server."
        else -> "Server error (HTTP $code)"
    }
}
