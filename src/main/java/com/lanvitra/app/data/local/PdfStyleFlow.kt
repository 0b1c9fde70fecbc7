/*
 * Exposes the PDF style as a Flow<String>, collecting upstream preferences through
 * PdfStyleCollector so each snapshot emits once.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PdfStyleFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PdfStyleCollector(collector))
    }
}
