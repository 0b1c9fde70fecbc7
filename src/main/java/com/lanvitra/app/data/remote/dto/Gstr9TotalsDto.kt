package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Column sums of the GSTR-9 rows, as the server computed them. */
data class Gstr9TotalsDto(
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("cess") val cess: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0
)
