package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Today's attendance of the signed-in user; checkIn and checkOut are ISO times or null. */
data class AttendanceStatusDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("checked_in") val checkedIn: Boolean = false,
    @SerializedName("checked_out") val checkedOut: Boolean = false,
    @SerializedName("check_in") val checkIn: String? = null,
    @SerializedName("check_out") val checkOut: String? = null,
    @SerializedName("message") val message: String = "",
    @SerializedName("error") val error: String? = null
)
