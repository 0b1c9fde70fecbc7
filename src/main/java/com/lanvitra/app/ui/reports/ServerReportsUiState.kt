/*
 * Holds one immutable snapshot of a server reports screen: the selected tab, a shared loading flag
 * and error message, an overall summary, and a nullable result for each report next to the filter
 * values for that report. A null report field means no result is held, so the UI can tell an
 * unloaded report from an empty one.
 */
package com.lanvitra.app.ui.reports

import com.lanvitra.app.data.remote.dto.CustomerReportDto
import com.lanvitra.app.data.remote.dto.ExpiryReportDto
import com.lanvitra.app.data.remote.dto.GstReportDto
import com.lanvitra.app.data.remote.dto.PeakHourDto
import com.lanvitra.app.data.remote.dto.ProductReportDto
import com.lanvitra.app.data.remote.dto.ProfitLossDto
import com.lanvitra.app.data.remote.dto.ReportSummaryDto
import com.lanvitra.app.data.remote.dto.SalesReportDto
import com.lanvitra.app.data.remote.dto.SalesmanReportDto
import com.lanvitra.app.data.remote.dto.StockAgingDto

/**
 * As a data class it gets copy, so one filter or result can change while the rest stay. Defaults
 * start on the SALES tab with the daily sales view, best product order, GST grouped by gst_rate, a
 * 90-day stock window and a 30-day expiry window.
 */
data class ServerReportsUiState(
    val tab: ServerReportTab = ServerReportTab.SALES,
    val isLoading: Boolean = false,
    val error: String? = null,
    val summary: ReportSummaryDto? = null,

    val salesView: String = "daily",
    val sales: SalesReportDto? = null,
    val peakHours: PeakHourDto? = null,
    val profitLoss: ProfitLossDto? = null,

    val productsOrder: String = "best",
    val products: ProductReportDto? = null,

    val gstGroupBy: String = "gst_rate",
    val gst: GstReportDto? = null,

    val stockDays: Int = 90,
    val stock: StockAgingDto? = null,

    val customers: CustomerReportDto? = null,

    val expiryDays: Int = 30,
    val expiry: ExpiryReportDto? = null,

    val team: SalesmanReportDto? = null,
)
