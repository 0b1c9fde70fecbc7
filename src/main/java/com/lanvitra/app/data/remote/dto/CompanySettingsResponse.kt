/*
 * Holds a company settings reply: a success flag with message or error text, plus company and
 * settings objects that are null when absent.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CompanySettingsResponse(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("message") val message: String = "",
    @SerializedName("error") val error: String? = null,
    @SerializedName("company") val company: CompanyProfileDto? = null,
    @SerializedName("settings") val settings: CompanySettingsDetailDto? = null
)
