package com.lanvitra.app.ui.production

import com.lanvitra.app.data.remote.dto.BomDto

/** Manufacture-from-BOM dialog; quantity stays the raw typed text until submit. */
data class ManufactureDialogState(
    val bom: BomDto? = null,
    val quantity: String = "",
    val isSubmitting: Boolean = false,
    val error: String? = null,
)
