package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The OTP step that login, signup and resend answer with. Every field has a default, so an empty
 * resend reply still gives a usable challenge; destination is already masked by the server.
 */
data class OtpChallenge(
    @SerializedName("requires_otp") val requiresOtp: Boolean = true,
    @SerializedName("requires_verification") val requiresVerification: Boolean = false,
    @SerializedName("purpose") val purpose: String = "login",
    @SerializedName("username") val username: String = "",
    @SerializedName("channel") val channel: String = "",
    @SerializedName("destination") val destination: String = "",
    @SerializedName("expires_in") val expiresIn: Int = 0,
    @SerializedName("otp_length") val otpLength: Int = 6,
    @SerializedName("message") val message: String = ""
)
