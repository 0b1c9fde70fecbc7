/*
 * Stores the expense categories JSON string under its settings key unchanged.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putExpenseCategoriesJson(json: String) {this[SettingsManager.EXPENSE_CATEGORIES_KEY] = json}
