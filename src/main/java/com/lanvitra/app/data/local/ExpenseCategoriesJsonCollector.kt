package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits an empty string when no expense categories are stored.
 */
class ExpenseCategoriesJsonCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    /**
     * A missing key and a stored empty value both emit "", indistinguishably downstream.
     */
    override suspend fun emit(value: Preferences) = collector.emit(value[SettingsManager.EXPENSE_CATEGORIES_KEY] ?: "")
}
