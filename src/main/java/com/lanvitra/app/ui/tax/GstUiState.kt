/*
 * Holds the immutable state of the GST tax screen: the selected tab, the filing month and
 * financial year, one nullable result per return type, the IMS filters and the row whose action is
 * in flight, the e-invoice list, loading and CSV export flags, and error, message and share-path
 * values.
 */
package com.lanvitra.app.ui.tax

import com.lanvitra.app.data.remote.dto.EinvoiceRowDto
import com.lanvitra.app.data.remote.dto.GstStatusDto
import com.lanvitra.app.data.remote.dto.Gstr1Dto
import com.lanvitra.app.data.remote.dto.Gstr3bDto
import com.lanvitra.app.data.remote.dto.Gstr9Dto
import com.lanvitra.app.data.remote.dto.Gstr9cDto
import com.lanvitra.app.data.remote.dto.ImsDto

/**
 * The month and fy defaults call GstViewModel each time an instance is built without them, while
 * copy keeps the existing values; einvoicesLoaded separates a fetched empty list from the default
 * emptyList.
 */
data class GstUiState(
    val tab: GstTab = GstTab.GSTR1,
    val status: GstStatusDto? = null,
    val month: String = GstViewModel.currentMonth(),
    val fy: String = GstViewModel.currentFy(),
    val gstr1: Gstr1Dto? = null,
    val gstr3b: Gstr3bDto? = null,
    val gstr9: Gstr9Dto? = null,
    val gstr9c: Gstr9cDto? = null,
    val ims: ImsDto? = null,
    /** Active import filter on the IMS table. */
    val imsImportFilter: Long? = null,
    val imsActionFilter: String = "",
    /** Which row's action request is currently in flight. */
    val imsActionInFlightId: Long? = null,
    val einvoices: List<EinvoiceRowDto> = emptyList(),
    val einvoicesLoaded: Boolean = false,
    val isLoading: Boolean = false,
    val isExportingCsv: Boolean = false,
    val pendingShareCsvPath: String? = null,
    /** Invoice currently being generated (one at a time). */
    val generatingInvoiceId: Long? = null,
    val error: String? = null,
    val message: String? = null,
    val ewayDialog: EwayDialogState = EwayDialogState(),
)
