package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.dao.ExpenseDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.ExpenseEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shop expenses. Lists come from the server and are cached in Room for offline viewing; a new
 * expense is saved locally first, pushed at once, and queued for the sync worker when the server
 * can't be reached.
 */
@Singleton
class ExpenseRepository @Inject constructor(
    private val apiService: ApiService,
    private val expenseDao: ExpenseDao,
    private val syncDao: SyncDao,
    private val gson: Gson,
    private val settingsManager: SettingsManager
) {
    /** One page of expenses; hasMore is true while the server links a next page. */
    data class ExpensePage(val rows: List<ExpenseEntity>, val hasMore: Boolean)

    /** The saved expense; queuedOffline is true when it waits in the sync queue. */
    data class CreateResult(val expense: ExpenseEntity, val queuedOffline: Boolean)

    /**
     * Fetches one page (newest first), optionally for one month ("YYYY-MM"), and caches its rows
     * under their local ids. Page 1 also lists the local expenses still waiting to sync.
     */
    suspend fun fetchPage(page: Int, perPage: Int, month: String? = null): Result<ExpensePage> = withContext(Dispatchers.IO) {
        /**
         * Every failure, whether HTTP, network or Room, comes back as Result.failure; nothing is
         * thrown to the caller.
         */
        try {
            val response = apiService.getExpenses(page, perPage, month)
            if (!response.isSuccessful) {
                // The server's "error" text is preferred; the HTTP code is only the fallback
                // message.
                return@withContext Result.failure(IOException(serverError(response.errorBody()?.string()) ?: "Could not load expenses (HTTP ${response.code()})"))
            }
            val raw = PagedResults.rawPage(response.body())
            // A row already cached under the same server id keeps its local id, so the insert
            // targets that row instead of adding a copy; uncached rows keep id 0.
            val rows = raw.items.mapNotNull { it.toExpense() }.map { e ->
                e.copy(id = expenseDao.getByServerId(e.serverId ?: 0)?.id ?: 0)
            }
            expenseDao.insertAll(rows)
            // Re-read so new rows carry their generated local ids.
            val cached = rows.mapNotNull { e -> e.serverId?.let { expenseDao.getByServerId(it) } }
            // Only page 1 adds local rows that never reached the server, so they appear once, at
            // the top. Rows that already have a server id come back among the server rows.
            val pending = if (page == 1) expenseDao.getPending().filter { it.serverId == null } else emptyList()
            Result.success(ExpensePage(pending + cached, raw.hasMore))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Every expense cached on this device, newest first. */
    suspend fun cachedExpenses(): List<ExpenseEntity> = expenseDao.getAll()

    /** Expense categories as (id, name); the list is kept for offline use. */
    suspend fun fetchCategories(): Result<List<Pair<Long, String>>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getExpenseCategories()
            val body = response.body()
            // A successful reply with no body is treated as a failure.
            if (!response.isSuccessful || body == null) {
                return@withContext Result.failure(IOException("Could not load categories (HTTP ${response.code()})"))
            }
            // A failed snapshot write doesn't fail the fetch.
            runCatching { settingsManager.setExpenseCategoriesJson(gson.toJson(body)) }
            Result.success(categories(body))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** The categories saved by the last successful fetch; empty when none or unreadable. */
    suspend fun cachedCategories(): List<Pair<Long, String>> = try {
        // A blank or unreadable snapshot gives an empty list, never a failure.
        val json = settingsManager.getExpenseCategoriesJson()
        if (json.isBlank()) emptyList()
        else categories(gson.fromJson<List<Map<String, Any?>>>(json, object : TypeToken<List<Map<String, Any?>>>() {}.type).orEmpty())
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Records an expense dated today. A blank category id sends the name, which the server
     * matches or creates. A permanent rejection removes the local row and is returned as a
     * failure; any other failure queues the expense.
     */
    suspend fun createExpense(
        amount: Double,
        description: String,
        categoryId: Long?,
        categoryName: String,
        paymentMethod: String
    ): Result<CreateResult> = withContext(Dispatchers.IO) {
        try {
            // The date uses the device's default time zone, in ISO yyyy-MM-dd form.
            val today = LocalDate.now().toString()
            // Locale.ROOT keeps the lowercasing independent of the device language.
            val method = paymentMethod.lowercase(Locale.ROOT)
            val body = mapOf(
                "amount" to amount,
                "description" to description,
                "category_id" to categoryId,
                "category_name" to categoryName,
                "payment_method" to method,
                "expense_date" to today
            )
            val local = ExpenseEntity(
                amount = amount, description = description, expenseDate = today, categoryId = categoryId,
                categoryName = categoryName, paymentMethod = method
            )
            // The row is saved before the network call, so its local id exists for the queue entry
            // and is not lost if the app stops mid-request.
            val saved = local.copy(id = expenseDao.insert(local))
            try {
                val response = apiService.createExpense(body)
                if (response.isSuccessful) {
                    val remote = response.body()
                    // Map numbers may arrive as Double, so the id is read through Number. synced
                    // is set only when a numeric id came back.
                    val serverId = (remote?.get("id") as? Number)?.toLong()
                    val synced = saved.copy(
                        serverId = serverId, synced = serverId != null,
                        createdBy = remote?.get("created_by") as? String ?: saved.createdBy
                    )
                    expenseDao.insert(synced)
                    return@withContext Result.success(CreateResult(synced, queuedOffline = false))
                }
                // Permanent 4xx errors drop the local row and report the failure. 401, 403, 408,
                // 429 and 5xx fall through and are queued.
                if (isPermanentFailure(response.code())) {
                    expenseDao.deleteById(saved.id)
                    return@withContext Result.failure(
                        IOException(serverError(response.errorBody()?.string()) ?: "Server rejected the expense (HTTP ${response.code()})")
                    )
                }
            } catch (_: Exception) {
                // Offline or unreachable: queued below.
            }
            // This is reached after a retryable HTTP error or an exception. The payload is the
            // same body, so a replay sends the identical request for local row saved.id.
            syncDao.insert(SyncQueueEntity(entityType = "expense", entityId = saved.id, action = "create", payload = gson.toJson(body)))
            Result.success(CreateResult(saved, queuedOffline = true))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Rows without a numeric id are dropped, and a missing name becomes "".
     */
    private fun categories(rows: List<Map<String, Any?>>): List<Pair<Long, String>> = rows.mapNotNull { row ->
        val id = (row["id"] as? Number)?.toLong() ?: return@mapNotNull null
        id to (row["name"] as? String).orEmpty()
    }

    /** A server row as a synced cache entity (local id 0); rows without an id are skipped. */
    private fun Map<String, Any?>.toExpense(): ExpenseEntity? {
        val serverId = (this["id"] as? Number)?.toLong() ?: return null
        // amount accepts a number or decimal text, and unparseable input gives 0.0. A missing or
        // non-ISO created_at falls back to the current time.
        return ExpenseEntity(
            serverId = serverId,
            amount = (this["amount"] as? Number)?.toDouble() ?: (this["amount"] as? String)?.toDoubleOrNull() ?: 0.0,
            description = this["description"] as? String ?: "",
            expenseDate = this["expense_date"] as? String ?: "",
            categoryId = (this["category_id"] as? Number)?.toLong(),
            categoryName = this["category_name"] as? String ?: "",
            paymentMethod = this["payment_method"] as? String ?: "cash",
            createdBy = this["created_by"] as? String ?: "",
            createdAt = (this["created_at"] as? String)?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
                ?: System.currentTimeMillis(),
            synced = true
        )
    }

    /** 4xx codes other than 401, 403, 408 and 429 can't succeed on a retry. */
    private fun isPermanentFailure(code: Int) =
        code in 400..499 && code != 401 && code != 403 && code != 408 && code != 429

    /** The "error" text of a JSON error body, or null. */
    private fun serverError(raw: String?): String? =
        runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject.get("error")?.asString }.getOrNull()
}
