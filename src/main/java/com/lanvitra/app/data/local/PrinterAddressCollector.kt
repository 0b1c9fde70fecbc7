/*
 * Forwards the saved printer address from each preferences snapshot to the downstream collector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrinterAddressCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val stored = value[SettingsManager.PRINTER_ADDRESS_KEY]
        // With no saved address an empty string is emitted, so an unset address reads as empty
        // rather than null.
        val address = stored ?: ""
        collector.emit(address)
    }
}
