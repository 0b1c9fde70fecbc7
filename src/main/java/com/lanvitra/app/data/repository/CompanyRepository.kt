package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.CompanySettingsResponse
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Loads and updates the company's settings, and keeps an offline snapshot
 * of the last server-confirmed response.
 */
class CompanyRepository @Inject constructor(
    private val apiService: ApiService,
    private val gson: Gson,
    private val settingsManager: SettingsManager,
    private val tokenManager: TokenManager
) {

    /** The last server-confirmed settings snapshot, or null if none is stored or it can't be read. */
    suspend fun cachedSettings(): CompanySettingsResponse? = try {
        val json = settingsManager.getCompanySettingsSnapshotJson()
        // A blank string means no snapshot was saved. Malformed JSON is caught below and also
        // yields null.
        if (json.isBlank()) null else gson.fromJson(json, CompanySettingsResponse::class.java)
    } catch (e: Exception) {
        null
    }

    suspend fun fetchSettings(): Result<CompanySettingsResponse> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getCompanySettings()
            // A 2xx reply still counts as a failure unless both company and settings are present,
            // so the snapshot never stores a partial response and the !! below can't throw.
            if (!response.isSuccessful || response.body()?.company == null || response.body()?.settings == null) {
                Result.failure(Exception(parseError(response) ?: "Failed to load settings (HTTP ${response.code()})"))
            } else {
                val body = response.body()!!
                try {
                    settingsManager.setCompanySettingsSnapshotJson(gson.toJson(body))
                } catch (e: Exception) {
                    // The snapshot is only a cache; a failed write doesn't fail the load.
                }
                Result.success(body)
            }
        } catch (e: IOException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateSettings(body: Map<String, Any?>): Result<CompanySettingsResponse> =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.updateCompanySettings(body)
                // Same completeness check as fetchSettings. The company name is synced only after
                // it passes.
                if (!response.isSuccessful || response.body()?.company == null || response.body()?.settings == null) {
                    Result.failure(Exception(parseError(response) ?: "Server rejected the changes (HTTP ${response.code()})"))
                } else {
                    val body = response.body()!!
                    try {
                        settingsManager.setCompanySettingsSnapshotJson(gson.toJson(body))
                    } catch (e: Exception) {
                        // The snapshot is only a cache; a failed write doesn't fail the update.
                    }
                    // Keep the locally cached company name in sync with the saved settings.
                    tokenManager.updateCompanyName(body.company!!.name)
                    Result.success(body)
                }
            } catch (e: IOException) {
                Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * The error body is read as the same response type, and only its error field is kept. Any read
     * or parse failure gives null, so callers fall back to the HTTP-code message.
     */
    private fun parseError(response: Response<CompanySettingsResponse>): String? = try {
        response.errorBody()?.string()?.takeIf { it.isNotBlank() }?.let {
            gson.fromJson(it, CompanySettingsResponse::class.java)?.error
        }
    } catch (e: Exception) {
        null
    }
}
