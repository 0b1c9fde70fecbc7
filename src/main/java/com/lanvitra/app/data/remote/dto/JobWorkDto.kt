package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Goods sent to a job worker (a supplier) and received back. isOpen stays true until every item
 * is fully received or the job is cancelled; job charges are decimal text.
 */
data class JobWorkDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("job_no") val jobNo: String = "",
    @SerializedName("party_id") val partyId: Long = 0L,
    @SerializedName("party_name") val partyName: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("is_open") val isOpen: Boolean = false,
    @SerializedName("sent_date") val sentDate: String = "",
    @SerializedName("expected_return_date") val expectedReturnDate: String? = null,
    @SerializedName("job_charges") val jobCharges: String = "",
    @SerializedName("notes") val notes: String = "",
    @SerializedName("items") val items: List<JobWorkItemDto> = emptyList()
)
