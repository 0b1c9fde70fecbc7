/*
 * Holds the outcome of a login attempt as a closed set, so callers can cover every case in an
 * exhaustive when.
 */
package com.lanvitra.app.data.repository

import com.lanvitra.app.data.remote.dto.LoginResponse
import com.lanvitra.app.data.remote.dto.OtpChallenge

// ── Auth result ───────────────────────────────────────────────────────────────

sealed class AuthResult {
    data class Success(val response: LoginResponse) : AuthResult()
    data class OtpRequired(val challenge: OtpChallenge) : AuthResult()
    /**
     * A failure carries only message text, with no exception or status code attached.
     */
    data class Error(val message: String) : AuthResult()
}
