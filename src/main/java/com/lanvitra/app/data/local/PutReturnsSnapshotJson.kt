/*
 * Stores the returns snapshot JSON string under its key without checking it.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putReturnsSnapshotJson(json: String) {this[SettingsManager.RETURNS_SNAPSHOT_KEY] = json}
