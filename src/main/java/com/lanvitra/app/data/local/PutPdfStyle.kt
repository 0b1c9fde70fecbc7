/*
 * Saves the PDF style: "mini" or "pos" is kept, and anything else, such as "a4", becomes
 * "default".
 */
package com.lanvitra.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.putPdfStyle(style: String) {
    this[SettingsManager.PDF_STYLE_KEY] = if (style in listOf("mini","pos")) style else "default"
}
