/*
 * Saves the printer address and name together in one edit, each under its own key.
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putPrinter(address: String, name: String) {
    this[SettingsManager.PRINTER_ADDRESS_KEY] = address
    this[SettingsManager.PRINTER_NAME_KEY]    = name
}
