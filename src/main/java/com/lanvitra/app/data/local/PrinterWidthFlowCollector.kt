/*
 * Maps the stored width string to an integer: only exactly "32" gives 32, while a missing key or
 * any other value gives 48.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrinterWidthFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(
        if (value[SettingsManager.PRINTER_WIDTH_KEY] == "32") 32 else 48
    )
}
