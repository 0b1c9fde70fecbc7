/*
 * Turns each Preferences snapshot from the wrapped flow into one printer name, with the lookup
 * done by PrinterNameFlowCollector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrinterNameFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(PrinterNameFlowCollector(collector))
}
