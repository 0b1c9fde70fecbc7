/*
 * Writes the given flag under the dark mode key each time DataStore runs this object as an edit
 * transform.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class DarkModeEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.DARK_MODE_KEY] = enabled
    }
}
