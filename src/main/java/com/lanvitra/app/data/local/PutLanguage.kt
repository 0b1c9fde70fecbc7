/*
 * Stores the chosen language string under the language settings key unchanged.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putLanguage(lang: String) {this[SettingsManager.LANGUAGE_KEY] = lang}
