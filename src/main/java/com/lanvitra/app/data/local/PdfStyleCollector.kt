/*
 * Forwards the stored PDF style from each preferences snapshot to the downstream collector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PdfStyleCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val stored = value[SettingsManager.PDF_STYLE_KEY]
        // An unset style becomes "default", which keeps the emitted type non-null.
        val style = stored ?: "default"
        collector.emit(style)
    }
}
