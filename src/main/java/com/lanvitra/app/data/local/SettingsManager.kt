/*
 * Keeps the app's user settings, printer choice, a per-install id and several JSON text blobs in
 * one Preferences DataStore reached through the application context. Readers either collect a Flow
 * that follows the store or suspend for a single current value taken with first(). Every setter is
 * a suspend edit that finishes writing before it returns, so a later read sees the new value. The
 * install id is created the first time getInstallId finds none stored.
 */
package com.lanvitra.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * One shared instance, so every caller reads and writes the same store through the same
 * application context.
 */
@Singleton
class SettingsManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Values are found by these name strings, so renaming one makes data saved under the old name
     * unreachable. The printer width uses a string key, not an int key.
     */
    companion object {
        val DARK_MODE_KEY = booleanPreferencesKey("dark_mode")
        val LANGUAGE_KEY = stringPreferencesKey("language")
        val PRINTER_ADDRESS_KEY = stringPreferencesKey("printer_address")
        val PRINTER_NAME_KEY = stringPreferencesKey("printer_name")
        val PRINTER_WIDTH_KEY = stringPreferencesKey("printer_width")
        val PRINTER_TEXT_MODE_KEY = stringPreferencesKey("printer_text_mode")
        val PDF_STYLE_KEY = stringPreferencesKey("pdf_style")
        val INSTALL_ID_KEY = stringPreferencesKey("install_id")
        val EXPENSE_CATEGORIES_KEY = stringPreferencesKey("expense_categories_json")
        val RETURNS_SNAPSHOT_KEY = stringPreferencesKey("returns_snapshot_json")
        val COMPANY_SETTINGS_SNAPSHOT_KEY = stringPreferencesKey("company_settings_snapshot_json")
    }

    /**
     * Returns the saved id when there is one. Otherwise it generates a random UUID, saves it, and
     * returns what the store then holds.
     */
    suspend fun getInstallId(): String {
        val existing = ExistingInstallIdFlow(context.settingsDataStore.data).first()
        // A blank string counts as missing, so an empty stored value is replaced by a new id
        // instead of being returned.
        if (!existing.isNullOrBlank()) return existing

        val generated = UUID.randomUUID().toString()
        context.settingsDataStore.edit(InstallIdEditBlock(generated))
        // Read the stored id back, falling back to the generated one
        return ReadBackInstallIdFlow(context.settingsDataStore.data).first()
            ?: generated
    }

    /**
     * Each of these flows re-emits whenever the store changes. Unset keys map to their defaults
     * (false, "en", "", 48, "safe", "default"), so collectors never receive null.
     */
    fun isDarkMode(): Flow<Boolean> = DarkModeFlow(context.settingsDataStore.data)

    fun getLanguage(): Flow<String> = LanguageFlow(context.settingsDataStore.data)

    fun getPrinterAddress(): Flow<String> = PrinterAddressFlow(context.settingsDataStore.data)

    fun getPrinterName(): Flow<String> = PrinterNameFlow(context.settingsDataStore.data)

    /** The width is stored as a string: "32" reads as 32, anything else as 48. */
    fun getPrinterWidth(): Flow<Int> = PrinterWidthFlow(context.settingsDataStore.data)

    fun getPrinterTextMode(): Flow<String> = PrinterTextModeFlow(context.settingsDataStore.data)

    fun getPdfStyle(): Flow<String> = PdfStyleFlow(context.settingsDataStore.data)

    suspend fun setDarkMode(enabled: Boolean) {
        context.settingsDataStore.edit(DarkModeEdit(enabled))
    }

    suspend fun setLanguage(lang: String) {
        context.settingsDataStore.edit { prefs -> prefs.putLanguage(lang) }
    }

    suspend fun setPrinter(address: String, name: String) {
        context.settingsDataStore.edit { prefs -> prefs.putPrinter(address, name) }
    }

    /** Stored as "32" or "48", the string key that getPrinterWidth parses. */
    suspend fun setPrinterWidth(columns: Int) {
        context.settingsDataStore.edit { prefs -> prefs.putPrinterWidth(columns) }
    }

    suspend fun setPrinterTextMode(mode: String) {
        context.settingsDataStore.edit { prefs -> prefs.putPrinterTextMode(mode) }
    }

    suspend fun setPdfStyle(style: String) {
        context.settingsDataStore.edit { prefs -> prefs.putPdfStyle(style) }
    }

    /**
     * first() takes the store's current value and stops collecting, so this returns one value and
     * does not follow later changes. The other JSON getters below work the same way.
     */
    suspend fun getExpenseCategoriesJson(): String {
        return ExpenseCategoriesJsonFlow(context.settingsDataStore.data).first()
    }

    suspend fun setExpenseCategoriesJson(json: String) {
        context.settingsDataStore.edit { prefs -> prefs.putExpenseCategoriesJson(json) }
    }

    suspend fun getReturnsSnapshotJson(): String {
        return ReturnsSnapshotJsonFlow(context.settingsDataStore.data).first()
    }

    suspend fun setReturnsSnapshotJson(json: String) {
        context.settingsDataStore.edit { prefs -> prefs.putReturnsSnapshotJson(json) }
    }

    suspend fun getCompanySettingsSnapshotJson(): String {
        // An unset key gives an empty string, so a caller that has never saved a snapshot gets ""
        // and must handle that before parsing.
        return context.settingsDataStore.data
            .map { prefs -> prefs[COMPANY_SETTINGS_SNAPSHOT_KEY] ?: "" }
            .first()
    }

    /**
     * The edit suspends until the write is committed, so a getCompanySettingsSnapshotJson call
     * made afterwards returns this json.
     */
    suspend fun setCompanySettingsSnapshotJson(json: String) {
        context.settingsDataStore.edit(CompanySettingsSnapshotEdit(json))
    }
}
