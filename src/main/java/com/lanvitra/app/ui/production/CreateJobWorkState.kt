package com.lanvitra.app.ui.production

import com.lanvitra.app.data.remote.dto.SupplierDto

/** Send-job-work sheet; the default is hidden and empty, selectedPartyId null until a worker is picked. */
data class CreateJobWorkState(
    val visible: Boolean = false,
    val suppliers: List<SupplierDto> = emptyList(),
    val partyQuery: String = "",
    val selectedPartyId: Long? = null,
    val productQuery: String = "",
    val lines: List<JobWorkLineUi> = emptyList(),
    val expectedReturnDate: String = "",
    val isSubmitting: Boolean = false,
    val error: String? = null,
)
