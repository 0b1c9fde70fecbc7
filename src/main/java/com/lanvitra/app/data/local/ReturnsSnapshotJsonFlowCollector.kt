/*
 * Emits the stored returns snapshot string for each Preferences snapshot, or an empty string when
 * the key is absent.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReturnsSnapshotJsonFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = collector.emit(value[SettingsManager.RETURNS_SNAPSHOT_KEY] ?: "")
}
