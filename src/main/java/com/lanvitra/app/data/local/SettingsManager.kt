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

@Singleton
class SettingsManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        /**
         * These key names are what is persisted on disk. Renaming one orphans the value already
         * stored under the old name, and changing a key's type breaks reads of existing data.
         */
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

    suspend fun getInstallId(): String {
        val existing = context.settingsDataStore.data
            .map { prefs -> prefs[INSTALL_ID_KEY] }
            .first()
        // A blank stored id is treated as missing, so it is replaced by a fresh UUID rather than
        // returned.
        if (!existing.isNullOrBlank()) return existing

        val generated = UUID.randomUUID().toString()
        context.settingsDataStore.edit { prefs ->
            prefs[INSTALL_ID_KEY] = generated
        }
        // Read the stored id back, falling back to the generated one
        return context.settingsDataStore.data
            .map { prefs -> prefs[INSTALL_ID_KEY] }
            .first()
            ?: generated
    }

    /**
     * Each of these flows re-emits whenever the store changes. Unset keys map to false or "", so
     * collectors never receive null.
     */
    fun isDarkMode(): Flow<Boolean> = context.settingsDataStore.data
        .map { prefs -> prefs[DARK_MODE_KEY] ?: false }

    fun getLanguage(): Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[LANGUAGE_KEY] ?: "" }

    fun getPrinterAddress(): Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[PRINTER_ADDRESS_KEY] ?: "" }

    fun getPrinterName(): Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[PRINTER_NAME_KEY] ?: "" }

    /**
     * The width is stored as a string. "48" reads as 48, while a missing or non-numeric value such
     * as "abc" reads as 0, so callers must treat 0 as unset.
     */
    fun getPrinterWidth(): Flow<Int> = context.settingsDataStore.data
        .map { prefs -> prefs[PRINTER_WIDTH_KEY]?.toIntOrNull() ?: 0 }

    fun getPrinterTextMode(): Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[PRINTER_TEXT_MODE_KEY] ?: "" }

    fun getPdfStyle(): Flow<String> = context.settingsDataStore.data
        .map { prefs -> prefs[PDF_STYLE_KEY] ?: "" }

    suspend fun setDarkMode(enabled: Boolean) {
        context.settingsDataStore.edit { prefs ->
            prefs[DARK_MODE_KEY] = enabled
        }
    }

    suspend fun setLanguage(lang: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[LANGUAGE_KEY] = lang
        }
    }

    suspend fun setPrinter(address: String, name: String) {
        // Address and name are written in one edit, so readers never see one updated without the
        // other.
        context.settingsDataStore.edit { prefs ->
            prefs[PRINTER_ADDRESS_KEY] = address
            prefs[PRINTER_NAME_KEY] = name
        }
    }

    /**
     * Stored as a decimal string, e.g. 58 becomes "58", to match the string key that
     * getPrinterWidth parses.
     */
    suspend fun setPrinterWidth(columns: Int) {
        context.settingsDataStore.edit { prefs ->
            prefs[PRINTER_WIDTH_KEY] = columns.toString()
        }
    }

    suspend fun setPrinterTextMode(mode: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[PRINTER_TEXT_MODE_KEY] = mode
        }
    }

    suspend fun setPdfStyle(style: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[PDF_STYLE_KEY] = style
        }
    }

    /**
     * Takes a single current snapshot rather than observing. Returns "" when nothing is stored, so
     * callers must handle an empty string before parsing it as JSON.
     */
    suspend fun getExpenseCategoriesJson(): String {
        return context.settingsDataStore.data
            .map { prefs -> prefs[EXPENSE_CATEGORIES_KEY] ?: "" }
            .first()
    }

    /**
     * Overwrites the whole stored JSON string, so callers must pass the complete content, not a
     * partial update.
     */
    suspend fun setExpenseCategoriesJson(json: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[EXPENSE_CATEGORIES_KEY] = json
        }
    }

    suspend fun getReturnsSnapshotJson(): String {
        return context.settingsDataStore.data
            .map { prefs -> prefs[RETURNS_SNAPSHOT_KEY] ?: "" }
            .first()
    }

    suspend fun setReturnsSnapshotJson(json: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[RETURNS_SNAPSHOT_KEY] = json
        }
    }

    suspend fun getCompanySettingsSnapshotJson(): String {
        return context.settingsDataStore.data
            .map { prefs -> prefs[COMPANY_SETTINGS_SNAPSHOT_KEY] ?: "" }
            .first()
    }

    suspend fun setCompanySettingsSnapshotJson(json: String) {
        context.settingsDataStore.edit { prefs ->
            prefs[COMPANY_SETTINGS_SNAPSHOT_KEY] = json
        }
    }
}
