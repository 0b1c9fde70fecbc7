/*
 * Turns a preferences flow into an install-id flow, where every upstream emission passes through
 * ExistingInstallIdCollector and yields one value.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExistingInstallIdFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ExistingInstallIdCollector(collector))
    }
}
