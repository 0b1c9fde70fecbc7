/*
 * Carries salesman report rows along with a success flag, a hasRange flag, a month and year, and
 * optional error text. Gson fills the fields from snake_case keys.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SalesmanReportDto(
    @SerializedName("success")     val success:    Boolean = false,
    @SerializedName("rows")        val rows:       List<SalesmanReportRowDto> = emptyList(),
    @SerializedName("has_range")   val hasRange:   Boolean = false,
    @SerializedName("month")       val month:      Int = 0,
    @SerializedName("year")        val year:       Int = 0,
    @SerializedName("error")       val error:      String? = null
)
