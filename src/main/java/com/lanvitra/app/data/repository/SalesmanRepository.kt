/*
 * Wraps the attendance and sales-target API calls so each runs on the IO dispatcher and yields a
 * Result whose failure is always an IOException. Every call follows one pipeline: the Retrofit
 * call is caught, its Response is checked by toDto, and any thrown error is converted by toIo.
 * Check-in and check-out first ask the location repository for a fix and send it as the request
 * body.
 */
package com.lanvitra.app.data.repository

import com.lanvitra.app.data.location.LocationRepository
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.AttendanceStatusDto
import com.lanvitra.app.data.remote.dto.SalesTargetDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Salesman duty attendance + the staff member's own sales target. Check-in
 * and check-out attach the current GPS fix when one is available.
 */
@Singleton
class SalesmanRepository @Inject constructor(
    private val apiService: ApiService,
    private val locationRepository: LocationRepository,
    private val gson: Gson,
) {

    suspend fun attendanceToday(): Result<AttendanceStatusDto> = withContext(Dispatchers.IO) {
        // A throw from the call or from toDto becomes an IOException failure; otherwise the Result
        // built by toDto is returned unchanged.
        runCatching { apiService.getAttendanceToday() }
            .mapCatching { it.toDto("Could not load attendance") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    suspend fun checkIn(): Result<AttendanceStatusDto> = withContext(Dispatchers.IO) {
        // gpsBody runs inside runCatching, so an error while reading the location also ends as a
        // failure.
        runCatching { apiService.attendanceCheckIn(gpsBody()) }
            .mapCatching { it.toDto("Could not check in") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    suspend fun checkOut(): Result<AttendanceStatusDto> = withContext(Dispatchers.IO) {
        runCatching { apiService.attendanceCheckOut(gpsBody()) }
            .mapCatching { it.toDto("Could not check out") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    suspend fun mySalesTarget(): Result<SalesTargetDto> = withContext(Dispatchers.IO) {
        runCatching { apiService.getMySalesTarget() }
            .mapCatching { it.toDto("Could not load your target") }
            .getOrElse { Result.failure(it.toIo()) }
    }

    private suspend fun gpsBody(): Map<String, Any?> {
        // With no fix, an empty body is sent, so the request still goes out without coordinates.
        val fix = locationRepository.currentFix() ?: return emptyMap()
        return mapOf("latitude" to fix.latitude, "longitude" to fix.longitude)
    }

    /**
     * Succeeds only on a 2xx status with a non-null body. A 404 with an empty error body fails
     * with "HTTP 404 — Could not check in", while an error body {"error":"x"} fails with "x".
     */
    private fun <T> Response<T>.toDto(fallback: String): Result<T & Any> = if (isSuccessful && body() != null) {
        Result.success(body()!!)
    } else {
        Result.failure(IOException(serverError(errorBody()?.string()) ?: "HTTP ${code()} — $fallback"))
    }

    /**
     * Returns null for a blank body, unparsable JSON or a non-string "error" value, so toDto falls
     * back to the HTTP message.
     */
    private fun serverError(raw: String?): String? = try {
        if (raw.isNullOrBlank()) null
        else gson.fromJson<Map<String, Any?>>(raw, object : TypeToken<Map<String, Any?>>() {}.type)["error"] as? String
    } catch (_: Exception) {
        null
    }

    /**
     * An IOException is passed through as is. Any other error is wrapped, keeping its message or
     * using "Network error" when it has none.
     */
    private fun Throwable.toIo(): IOException = this as? IOException ?: IOException(message ?: "Network error")
}
