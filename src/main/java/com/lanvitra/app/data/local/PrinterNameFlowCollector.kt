/*
 * Emits the stored printer name for each snapshot, or an empty string while no name has been
 * saved.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrinterNameFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[SettingsManager.PRINTER_NAME_KEY] ?: "")
}
