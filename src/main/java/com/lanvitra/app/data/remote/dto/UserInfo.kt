/*
 * Carries a user's username, company name and role, and a missing role key falls back to
 * "shopkeeper".
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("username") val username: String = "",
    @SerializedName("company_name") val companyName: String = "",
    @SerializedName("role") val role: String = "shopkeeper"
)
