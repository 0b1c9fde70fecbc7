/*
 * Emits the stored printer text mode for each snapshot, and falls back to "safe" when the key is
 * absent.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrinterTextModeFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[SettingsManager.PRINTER_TEXT_MODE_KEY] ?: "safe")
}
