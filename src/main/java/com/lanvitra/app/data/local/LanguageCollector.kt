/*
 * Forwards the stored language from each preferences snapshot to the downstream collector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LanguageCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val stored = value[SettingsManager.LANGUAGE_KEY]
        // Falls back to "en" when no language is saved, so collectors never receive null.
        val language = stored ?: "en"
        collector.emit(language)
    }
}
