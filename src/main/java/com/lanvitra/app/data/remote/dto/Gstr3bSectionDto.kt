/*
 * Describes one GSTR-3B section by its invoice count and its taxable amounts grouped into rate
 * buckets.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Gstr3bSectionDto(
    @SerializedName("count") val count: Int = 0,
    /** Map keyed by GST rate. */
    @SerializedName("taxable_by_rate") val taxableByRate: Map<String, GstRateBucketDto> = emptyMap()
)
