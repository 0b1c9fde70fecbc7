/*
 * Models the customer-wise sales report as Gson reads it; every field has a default, so an absent
 * key, rows included, gives zero, blank or an empty list.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Customer-wise sales; balance is what the customer still owes. */
data class CustomerReportDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<CustomerReportRowDto> = emptyList()
)

/**
 * One customer's totals; customerId is nullable, so a row may carry no customer id.
 */
data class CustomerReportRowDto(
    @SerializedName("customer_id") val customerId: Long? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("total_sales") val totalSales: Double = 0.0,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("profit") val profit: Double = 0.0
)
