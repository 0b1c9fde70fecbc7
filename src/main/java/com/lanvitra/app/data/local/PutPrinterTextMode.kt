/*
 * Saves the text mode: exactly "utf8" stays, and any other value, including "UTF8", becomes
 * "safe".
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putPrinterTextMode(mode: String) {
    this[SettingsManager.PRINTER_TEXT_MODE_KEY] = if (mode == "utf8") "utf8" else "safe"
}
