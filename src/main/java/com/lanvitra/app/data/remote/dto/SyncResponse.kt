/*
 * Maps one sync reply: three entity lists, a synced_at string and the has_more flags.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Omitted lists become empty and an omitted has_more becomes an all-false SyncHasMore, so callers
 * can iterate these when keys are absent.
 */
data class SyncResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("products") val products: List<ProductDto> = emptyList(),
    @SerializedName("customers") val customers: List<CustomerDto> = emptyList(),
    @SerializedName("invoices") val invoices: List<InvoiceDto> = emptyList(),
    @SerializedName("synced_at") val syncedAt: String = "",
    @SerializedName("has_more") val hasMore: SyncHasMore = SyncHasMore()
)
