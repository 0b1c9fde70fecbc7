package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

class InstallIdEditBlock(private val generated: String) : suspend (MutablePreferences) -> Unit {
    // Stores the generated id only when no id has been saved yet.
    override suspend fun invoke(prefs: MutablePreferences) {
        val current = prefs[SettingsManager.INSTALL_ID_KEY]
        // A blank stored id is treated as missing and overwritten; any non-blank id is kept, so
        // repeated runs never replace it.
        if (current == null || current.isBlank()) {
            prefs[SettingsManager.INSTALL_ID_KEY] = generated
        }
    }
}
