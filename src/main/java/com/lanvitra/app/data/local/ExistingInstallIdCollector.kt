/*
 * Maps each preferences snapshot to its stored install id and forwards it, emitting null when no
 * id is saved.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ExistingInstallIdCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val installId = value[SettingsManager.INSTALL_ID_KEY]
        collector.emit(installId)
    }
}
