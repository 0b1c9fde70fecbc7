package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** The company's profile as shown on bills; the state decides intra- or inter-state supply. */
data class CompanyProfileDto(
    @SerializedName("name") val name: String = "",
    @SerializedName("legal_name") val legalName: String = "",
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("pan") val pan: String = "",
    @SerializedName("address") val address: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("state_code") val stateCode: String = "",
    @SerializedName("pincode") val pincode: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("website") val website: String = "",
    @SerializedName("logo_url") val logoUrl: String = ""
)
