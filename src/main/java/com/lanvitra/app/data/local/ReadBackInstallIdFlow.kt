/*
 * Exposes the install id as a Flow<String?> by collecting upstream preferences through
 * ReadBackInstallIdCollector, and unset ids arrive as null.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadBackInstallIdFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ReadBackInstallIdCollector(collector))
    }
}
