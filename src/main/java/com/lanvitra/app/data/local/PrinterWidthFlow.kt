/*
 * Exposes the printer width as a flow of integers, and converts each snapshot from the wrapped
 * flow with PrinterWidthFlowCollector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrinterWidthFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = flow.collect(PrinterWidthFlowCollector(collector))
}
