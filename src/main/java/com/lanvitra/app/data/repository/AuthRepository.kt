package com.lanvitra.app.data.repository

import com.lanvitra.app.data.local.AppDatabase
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.AuthInterceptor
import com.lanvitra.app.data.remote.dto.LoginResponse
import com.lanvitra.app.data.remote.dto.OtpChallenge
import com.google.gson.Gson
import com.google.gson.JsonParser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response

/**
 * Handles authentication.
 *
 * The backend issues an OTP challenge after username+password (both
 * login and signup). [login]/[signup] therefore resolve to an
 * [AuthResult.OtpRequired] challenge; [verifyOtp] exchanges the
 * challenge + code for tokens and only then establishes a session.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val apiService: ApiService,
    private val tokenManager: TokenManager,
    private val authInterceptor: AuthInterceptor,
    private val appDatabase: AppDatabase
) {

    /** Step 1: username + password. Server replies with an OTP challenge. */
    suspend fun login(username: String, password: String): AuthResult =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.login(mapOf("username" to username, "password" to password))
                val body = response.body()
                // The error body is read even on success; for a 2xx it is normally empty, which
                // makes parseChallenge return null.
                val raw = readError(response)
                // A 2xx can also carry the challenge; an error response whose
                // body is really the OTP challenge is caught below.
                val challenge = parseChallenge(raw)
                when {
                    // A successful response with a body wins over any challenge found in the error
                    // body.
                    response.isSuccessful && body != null -> AuthResult.OtpRequired(body)
                    challenge != null -> AuthResult.OtpRequired(challenge)
                    else -> AuthResult.Error(serverError(raw, response.code()))
                }
            } catch (e: Exception) {
                AuthResult.Error(e.message ?: "Login failed")
            }
        }

    /** Step 2 (login/signup): exchange the code for tokens. */
    suspend fun verifyOtp(
        username: String, code: String, purpose: String, totp: String = ""
    ): AuthResult = withContext(Dispatchers.IO) {
        try {
            val response = apiService.verifyOtp(
                mapOf(
                    "username" to username,
                    "code" to code,
                    "purpose" to purpose,
                    "totp" to totp
                )
            )
            val body = response.body()
            // A 2xx without a non-blank access token is treated as a failure, so no session is
            // stored with an empty token.
            if (response.isSuccessful && body != null && body.access.isNotBlank()) {
                loggedIn(body, username)
            } else {
                AuthResult.Error(serverError(readError(response), response.code()))
            }
        } catch (e: Exception) {
            AuthResult.Error(e.message ?: "Verification failed")
        }
    }

    /** Issue a fresh OTP for an in-progress login/signup. */
    suspend fun resendOtp(username: String, purpose: String): AuthResult =
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.resendOtp(mapOf("username" to username, "purpose" to purpose))
                if (response.isSuccessful) {
                    // An empty success body still yields OtpRequired, carrying a default
                    // OtpChallenge.
                    AuthResult.OtpRequired(response.body() ?: OtpChallenge())
                } else {
                    AuthResult.Error(serverError(readError(response), response.code()))
                }
            } catch (e: Exception) {
                AuthResult.Error(e.message ?: "Could not resend code")
            }
        }

    /**
     * Step 1 of signup. On success the server replies with an OTP
     * challenge that must be verified via [verifyOtp].
     */
    suspend fun signup(
        username: String,
        email: String,
        phone: String,
        companyName: String,
        password: String
    ): AuthResult = withContext(Dispatchers.IO) {
        try {
            val response = apiService.register(
                mapOf(
                    "username" to username,
                    "email" to email,
                    "phone" to phone,
                    "company_name" to companyName,
                    "password" to password,
                    "password2" to password
                )
            )
            val challenge = response.body()
            if (response.isSuccessful && challenge != null) {
                AuthResult.OtpRequired(challenge)
            } else {
                AuthResult.Error(serverError(readError(response), response.code()))
            }
        } catch (e: Exception) {
            AuthResult.Error(e.message ?: "Signup failed")
        }
    }

    /**
     * Tokens are saved before the interceptor reloads them, so initializeTokens sees the new pair;
     * reversing the order would leave the interceptor with stale or empty tokens.
     */
    private suspend fun loggedIn(body: LoginResponse, fallbackUsername: String): AuthResult {
        tokenManager.saveTokens(body.access, body.refresh)
        tokenManager.saveUserInfo(
            body.user?.username?.takeIf { it.isNotBlank() } ?: fallbackUsername,
            body.user?.companyName ?: "",
            body.user?.role ?: "shopkeeper"
        )
        authInterceptor.initializeTokens()
        return AuthResult.Success(body)
    }

    /**
     * Reading the error body consumes it, so each response is read once and the string is passed
     * around.
     */
    private fun readError(response: Response<*>): String =
        try { response.errorBody()?.string() ?: "" } catch (_: Exception) { "" }

    /** Parse an error body that is actually the OTP challenge, if it is one. */
    private fun parseChallenge(raw: String): OtpChallenge? = try {
        if (raw.isBlank()) null
        else {
            // A non-object body such as an array makes asJsonObject throw, which the catch turns
            // into null.
            val json = JsonParser.parseString(raw).asJsonObject
            // Only bodies marked with one of these two keys count as a challenge; any other JSON
            // error body falls through to serverError.
            if (json.has("requires_verification") || json.has("requires_otp")) {
                Gson().fromJson(json, OtpChallenge::class.java)
            } else null
        }
    } catch (_: Exception) { null }

    /** Pull a human message out of the backend's error envelope. */
    private fun serverError(raw: String, code: Int): String {
        return try {
            // For example, an empty body with a 429 gives "Request failed: 429".
            if (raw.isBlank()) "Request failed: $code"
            else {
                val json = JsonParser.parseString(raw).asJsonObject
                (json.get("error")?.takeIf { it.isJsonPrimitive }?.asString
                    ?: json.get("detail")?.takeIf { it.isJsonPrimitive }?.asString)
                    ?.takeIf { it.isNotBlank() }
                    ?: "Request failed: $code"
            }
        } catch (_: Exception) {
            "Request failed: $code"
        }
    }

    /** Number of queued, unsynced items (for the logout guard). */
    suspend fun pendingSyncCount(): Int = appDatabase.syncDao().getPendingCount()

    /**
     * Logout wipes all local data (cached data + pending sync queue).
     * Tokens are always cleared; the local data is only wiped when nothing
     * is pending or [force] is set, otherwise [PendingSyncException] is
     * thrown so the caller can ask for confirmation.
     */
    @Throws(PendingSyncException::class)
    suspend fun logout(force: Boolean = false) {
        // Best-effort revoke on server
        try {
            val refreshToken = tokenManager.refreshToken.first()
            // A blank refresh token means no server session to revoke, so no call is made.
            if (refreshToken.isNotBlank()) {
                apiService.logout(mapOf("refresh" to refreshToken))
            }
        } catch (_: Exception) { /* offline or already invalid */ }
        // Drop tokens + session immediately so the UI flips to login.
        tokenManager.clear()
        authInterceptor.clearTokens()

        // A failing count is treated as zero, so a database error lets logout go on to wipe local
        // data instead of blocking it.
        val pending = try {
            appDatabase.syncDao().getPendingCount()
        } catch (_: Exception) { 0 }
        // Tokens are already cleared before this throw, so a caller that catches
        // PendingSyncException and retries with force only needs to wipe local data; the server
        // revoke is skipped because the refresh token is now blank.
        if (pending > 0 && !force) throw PendingSyncException(pending)
        // Nothing pending, or the caller confirmed: wipe local data.
        try { appDatabase.clearAllTables() } catch (_: Exception) {}
    }

    /**
     * Emits the access token itself; callers treat a non-blank value as logged in.
     */
    val isLoggedIn: Flow<String> get() = tokenManager.accessToken

    val userName: Flow<String> get() = tokenManager.userName

    /** Company display name. */
    val companyName: Flow<String> get() = tokenManager.companyName

    val userRole: Flow<String> get() = tokenManager.userRole
}
