package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Tokens issued by verify-otp and refresh. A refresh reply must carry both tokens, because both
 * are saved together; an absent user keeps the name entered at login.
 */
data class LoginResponse(
    @SerializedName("access") val access: String = "",
    @SerializedName("refresh") val refresh: String = "",
    @SerializedName("user") val user: UserInfo? = null
)
