/*
 * Holds one flag per synced entity list, and any key absent from the JSON leaves that flag false.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SyncHasMore(
    @SerializedName("products") val products: Boolean = false,
    @SerializedName("customers") val customers: Boolean = false,
    @SerializedName("invoices") val invoices: Boolean = false
)
