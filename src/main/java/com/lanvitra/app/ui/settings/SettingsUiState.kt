package com.lanvitra.app.ui.settings

/** A bonded Bluetooth printer offered in the picker. */
data class PrinterInfo(val name: String, val address: String)

/**
 * Settings screen state. companyName, phone and address fill the business card (phone and address
 * from the last company-settings snapshot); the sync counts are read from the queue.
 */
data class SettingsUiState(
    val userName: String = "",
    val companyName: String = "",
    val phone: String = "",
    val address: String = "",
    val isDarkMode: Boolean = false,
    val language: String = "en",
    val printerName: String = "",
    val printerAddress: String = "",
    val printerWidth: Int = 32,
    val printerTextMode: String = "safe",
    val pdfStyle: String = "default",
    val availablePrinters: List<PrinterInfo> = emptyList(),
    val testPrintMessage: String? = null,
    val syncPendingCount: Int = 0,
    val syncFailedCount: Int = 0,
    val lastSyncTime: String = "",
)
