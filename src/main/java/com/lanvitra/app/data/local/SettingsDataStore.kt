/*
 * Adds a Context property for a Preferences DataStore backed by the "settings_prefs" file; the
 * delegate builds it once per process.
 */
package com.lanvitra.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_prefs")
