/*
 * Saves the width as text: 32 or fewer columns gives "32", and 40 gives "48".
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putPrinterWidth(columns: Int) {
    this[SettingsManager.PRINTER_WIDTH_KEY] = if (columns <= 32) "32" else "48"
}
