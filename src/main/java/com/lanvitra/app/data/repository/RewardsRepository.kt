/*
 * Loads a customer's rewards, checks a gift card code and fetches active offers through the API
 * service, running each call on the IO dispatcher. Every public method turns the HTTP response
 * into a Result and hands back a failure holding an IOException rather than throwing. A thrown
 * exception is caught by runCatching and converted by toIo. Error text comes from the server's
 * "error" field when present, otherwise from a fallback built from the HTTP code.
 */
package com.lanvitra.app.data.repository

import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.ActiveOffersDto
import com.lanvitra.app.data.remote.dto.CustomerRewardsDto
import com.lanvitra.app.data.remote.dto.GiftCardCheckDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

@Singleton
class RewardsRepository @Inject constructor(
    private val apiService: ApiService,
    private val gson: Gson
) {

    suspend fun customerRewards(customerId: Long): Result<CustomerRewardsDto> = withContext(Dispatchers.IO) {
        runCatching { apiService.getCustomerRewards(customerId).toDto("Could not load rewards") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    suspend fun checkGiftCard(code: String): Result<GiftCardCheckDto> = withContext(Dispatchers.IO) {
        runCatching { apiService.checkGiftCard(code).toDto("Could not check the gift card") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    suspend fun activeOffers(): Result<ActiveOffersDto> = withContext(Dispatchers.IO) {
        runCatching { apiService.getActiveOffers().toDto("Could not load offers") }
            .getOrElse { Result.failure(it.toIo()) }
    }


    private fun <T> Response<T>.toDto(fallback: String): Result<T> =
        if (isSuccessful && body() != null) {
            // Safe to assert because the condition above just checked body() for null.
            Result.success(body()!!)
        } else {
            val serverMsg = serverError(errorBody()?.string())
            // A 404 whose body has no "error" string gives "HTTP 404 — Could not load offers".
            Result.failure(IOException(serverMsg ?: "HTTP ${code()} — $fallback"))
        }

    // Reads the "error" field of a JSON error body; null if absent or unparsable.
    private fun serverError(raw: String?): String? = try {
        if (raw.isNullOrBlank()) null else {
            @Suppress("UNCHECKED_CAST")
            val map = gson.fromJson(raw, object : TypeToken<Map<String, Any>>() {}.type) as Map<String, Any>
            // A non-string "error" value also yields null, so the fallback message is used.
            map["error"] as? String
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Existing IOExceptions pass through unchanged, so callers only ever see IOException failures.
     */
    private fun Throwable.toIo(): IOException = this as? IOException ?: IOException(message ?: "Network error")
}
