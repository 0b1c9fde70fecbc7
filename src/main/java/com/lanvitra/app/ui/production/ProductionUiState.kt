package com.lanvitra.app.ui.production

import com.lanvitra.app.data.remote.dto.BomDto
import com.lanvitra.app.data.remote.dto.JobWorkDto
import com.lanvitra.app.data.remote.dto.ManufacturingRunDto
import com.lanvitra.app.data.remote.dto.SupplierDto

/**
 * Production screen state. A null manufacture / receive / cancelConfirmFor means that dialog is
 * closed; createJobWork is always present and shown while its visible flag is set.
 */
data class ProductionUiState(
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val boms: List<BomDto> = emptyList(),
    val runs: List<ManufacturingRunDto> = emptyList(),
    val jobWorks: List<JobWorkDto> = emptyList(),
    val suppliers: List<SupplierDto> = emptyList(),
    val tab: ProductionTab = ProductionTab.BOMS,
    val manufacture: ManufactureDialogState? = null,
    val receive: ReceiveDialogState? = null,
    val cancelConfirmFor: JobWorkDto? = null,
    val createJobWork: CreateJobWorkState = CreateJobWorkState(),
)
