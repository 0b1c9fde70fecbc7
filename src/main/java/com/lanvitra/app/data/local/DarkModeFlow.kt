/*
 * Turns each Preferences snapshot from the wrapped flow into the dark mode flag by collecting it
 * through DarkModeFlowCollector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(DarkModeFlowCollector(collector))
}
