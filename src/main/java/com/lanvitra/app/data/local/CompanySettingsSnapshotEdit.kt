package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Persists the company settings snapshot as one JSON string. */
internal class CompanySettingsSnapshotEdit(private val json: String) : suspend (MutablePreferences) -> Unit {
    /**
     * Overwrites any earlier snapshot whole; nothing is merged with the stored value.
     */
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.COMPANY_SETTINGS_SNAPSHOT_KEY] = json
    }
}
