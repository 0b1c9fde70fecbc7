/*
 * Exposes the printer text mode as a flow, and hands each Preferences snapshot to
 * PrinterTextModeFlowCollector for the lookup.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrinterTextModeFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(PrinterTextModeFlowCollector(collector))
}
