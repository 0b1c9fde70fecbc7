/*
 * Exposes the printer address as a Flow<String>, collecting upstream preferences through
 * PrinterAddressCollector so each snapshot yields one value.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrinterAddressFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PrinterAddressCollector(collector))
    }
}
