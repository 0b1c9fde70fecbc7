package com.lanvitra.app.data.remote

import com.google.gson.annotations.SerializedName

/**
 * A DRF-style page of a typed list. next is the URL of the following page and null on the last
 * one, which is how callers stop paging.
 */
data class ApiEnvelope<T>(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("next") val next: String? = null,
    @SerializedName("previous") val previous: String? = null,
    @SerializedName("results") val results: List<T> = emptyList()
)
