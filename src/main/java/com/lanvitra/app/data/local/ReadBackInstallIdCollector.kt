/*
 * Maps each preferences snapshot to its install id and forwards it unchanged, emitting null when
 * no id is stored.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReadBackInstallIdCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val installId = value[SettingsManager.INSTALL_ID_KEY]
        collector.emit(installId)
    }
}
