package com.lanvitra.app.data.repository

import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.BomsListDto
import com.lanvitra.app.data.remote.dto.JobWorkDto
import com.lanvitra.app.data.remote.dto.JobWorksListDto
import com.lanvitra.app.data.remote.dto.ManufactureResultDto
import com.lanvitra.app.data.remote.dto.ManufacturingRunsListDto
import com.lanvitra.app.data.remote.dto.SupplierDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Manufacturing (BOMs and runs) and job work. Online only: every call returns the server's
 * answer or a failure carrying its "error" text; nothing is queued.
 */
@Singleton
class ProductionRepository @Inject constructor(
    private val apiService: ApiService,
    private val gson: Gson
) {
    /**
     * Each list body carries an error field, so a 2xx answer with a non-blank error still returns
     * a failure.
     */
    suspend fun boms(): Result<BomsListDto> =
        call("Could not load BOMs", { it.error }) { apiService.getBoms() }

    suspend fun manufacturingRuns(): Result<ManufacturingRunsListDto> =
        call("Could not load manufacturing runs", { it.error }) { apiService.getManufacturingRuns() }

    suspend fun jobWorks(): Result<JobWorksListDto> =
        call("Could not load job works", { it.error }) { apiService.getJobWorks() }

    /** The job workers to pick from (suppliers, first 200). */
    suspend fun suppliers(): Result<List<SupplierDto>> =
        call("Could not load suppliers", { null }) { apiService.getSuppliers(page = 1, pageSize = 200) }.map { it.results }

    /** Makes [quantity] (decimal text) of the BOM's product, consuming its components. */
    suspend fun manufacture(productId: Long, quantity: String, bomId: Long): Result<ManufactureResultDto> =
        call("Could not record the production", { it.error }) {
            apiService.manufacture(mapOf("product_id" to productId, "quantity" to quantity, "bom_id" to bomId))
        }

    /** Sends goods to a job worker; items are product_id / quantity maps. A blank date is left out. */
    suspend fun sendJobWork(partyId: Long, items: List<Map<String, Any>>, expectedReturnDate: String): Result<JobWorkDto> =
        call("Could not send the job work", { it.error }) {
            // A blank date becomes null rather than an empty string, so the server never receives
            // "" as a date.
            apiService.createJobWork(
                mapOf("party_id" to partyId, "items" to items, "expected_return_date" to expectedReturnDate.ifBlank { null })
            )
        }

    /** Receives goods back; items are item_id / quantity maps, jobCharges decimal text or null. */
    suspend fun receiveJobWork(jobworkId: Long, items: List<Map<String, Any>>, jobCharges: String?): Result<JobWorkDto> =
        call("Could not receive the job work", { it.error }) {
            // A null jobCharges is passed through as null and is not turned into zero.
            apiService.receiveJobWork(jobworkId, mapOf("items" to items, "job_charges" to jobCharges))
        }

    /** Cancels an open job work; the server returns the pending goods to stock. */
    suspend fun cancelJobWork(jobworkId: Long): Result<JobWorkDto> =
        call("Could not cancel the job work", { it.error }) { apiService.cancelJobWork(jobworkId) }

    /**
     * Runs one request. A 2xx body whose error field is set counts as a failure; a lost
     * connection gives a readable offline message.
     */
    private suspend fun <T : Any> call(
        fallback: String,
        error: (T) -> String?,
        request: suspend () -> Response<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        try {
            // An IOException raised anywhere in here, including while reading the error body, ends
            // in the offline message below.
            val response = request()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                val message = error(body)
                // A null or blank error text counts as success.
                if (message.isNullOrBlank()) Result.success(body) else Result.failure(IOException(message))
            } else {
                // Covers a non-2xx reply and a 2xx reply without a body. The server's "error" text
                // wins, else e.g. "Could not load BOMs (HTTP 500)".
                Result.failure(IOException(serverError(response.errorBody()?.string()) ?: "$fallback (HTTP ${response.code()})"))
            }
        } catch (e: IOException) {
            // Every IOException gets this text, timeouts and TLS or pin failures included. The
            // original exception's message is not kept.
            Result.failure(IOException("You're offline — connect to the internet and try again."))
        } catch (e: Exception) {
            // Other exceptions, such as a body that does not match the DTO, are passed on
            // unchanged.
            Result.failure(e)
        }
    }

    /** The "error" text of a JSON error body; null if absent or unparsable. */
    private fun serverError(raw: String?): String? = try {
        // With a blank or missing body, the caller falls back to its own message with the HTTP
        // code.
        if (raw.isNullOrBlank()) null
        else gson.fromJson<Map<String, Any?>>(raw, object : TypeToken<Map<String, Any?>>() {}.type)["error"] as? String
    } catch (_: Exception) {
        // An HTML page, malformed JSON or a JSON array ends here. A non-string "error" gives null
        // through as? instead.
        null
    }
}
