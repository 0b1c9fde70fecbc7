/*
 * Sends the dark mode flag from each snapshot downstream, and emits false when the key has never
 * been written.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[SettingsManager.DARK_MODE_KEY] ?: false)
}
