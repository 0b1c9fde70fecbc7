package com.lanvitra.app.ui.reports

/** The server report tabs in display order; label is the tab text. */
enum class ServerReportTab(val label: String) {
    SALES("Sales"),
    PROFIT_LOSS("Profit & Loss"),
    PRODUCTS("Products"),
    GST("GST"),
    STOCK("Stock Aging"),
    CUSTOMERS("Customers"),
    EXPIRY("Expiry"),
    TEAM("Team")
}
