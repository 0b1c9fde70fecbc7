/*
 * Turns a preferences flow into a String flow by collecting upstream through
 * ExpenseCategoriesJsonCollector, which receives the downstream collector.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpenseCategoriesJsonFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ExpenseCategoriesJsonCollector(collector))
    }
}
