/*
 * Keeps login tokens and user identity in encrypted SharedPreferences and mirrors each value in a
 * StateFlow. Each save method writes the prefs first and then sets the matching flows, so
 * collectors see new values at once. Role checks read only the cached role.
 */
package com.lanvitra.app.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class TokenManager @Inject constructor(private val context: Context) {

    // Encrypted storage, created on first access.
    private val prefs: SharedPreferences by lazy {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "auth_prefs_encrypted",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // In-memory cache, seeded from prefs at construction, so getters never read storage.
    private val _accessToken  = MutableStateFlow("")
    private val _refreshToken = MutableStateFlow("")
    private val _userName     = MutableStateFlow("")
    private val _companyName  = MutableStateFlow("")
    private val _userRole     = MutableStateFlow("")

    init {
        // Reading prefs here runs the lazy block, so the master key and encrypted file are set up
        // during construction. A missing key yields the empty string.
        _accessToken.value  = prefs.getString(ACCESS_TOKEN, "") ?: ""
        _refreshToken.value = prefs.getString(REFRESH_TOKEN, "") ?: ""
        _userName.value     = prefs.getString(USER_NAME, "") ?: ""
        _companyName.value  = prefs.getString(COMPANY_NAME, "") ?: ""
        _userRole.value     = prefs.getString(USER_ROLE, "") ?: ""
    }

    /**
     * These are exposed as read-only Flow, so only this class can change the values. As
     * StateFlows, they give new collectors the current value and skip equal repeats.
     */
    val accessToken:  Flow<String> get() = _accessToken
    val refreshToken: Flow<String> get() = _refreshToken
    val userName:     Flow<String> get() = _userName
    val companyName:  Flow<String> get() = _companyName
    val userRole:     Flow<String> get() = _userRole

    val isAdminOrShopkeeper: Boolean
        get() {
            // For example, the role "admin" makes this true and also isBillingRole; an unknown or
            // empty role makes all three checks false.
            val role = _userRole.value
            return role == "super_admin" || role == "admin" || role == "shopkeeper"
        }

    val isSalesman: Boolean
        get() = _userRole.value == "salesman"

    val isBillingRole: Boolean
        get() = isAdminOrShopkeeper || isSalesman

    suspend fun saveTokens(access: String, refresh: String) {
        // apply() updates the in-memory prefs at once and writes to disk in the background, so the
        // flows are set right after without waiting.
        prefs.edit()
            .putString(ACCESS_TOKEN, access)
            .putString(REFRESH_TOKEN, refresh)
            .apply()
        _accessToken.value = access
        _refreshToken.value = refresh
    }

    /**
     * Omitting role stores an empty role, which replaces any earlier role and makes every role
     * check false.
     */
    suspend fun saveUserInfo(name: String, company: String, role: String = "") {
        prefs.edit()
            .putString(USER_NAME, name)
            .putString(COMPANY_NAME, company)
            .putString(USER_ROLE, role)
            .apply()
        _userName.value = name
        _companyName.value = company
        _userRole.value = role
    }

    suspend fun updateCompanyName(company: String) {
        prefs.edit().putString(COMPANY_NAME, company).apply()
        _companyName.value = company
    }

    suspend fun clear() {
        // clear() removes every entry in the encrypted file, not only the five keys below, before
        // the flows are reset to empty.
        prefs.edit().clear().apply()
        _accessToken.value = ""
        _refreshToken.value = ""
        _userName.value = ""
        _companyName.value = ""
        _userRole.value = ""
    }

    companion object {
        private const val ACCESS_TOKEN = "access_token"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val USER_NAME = "user_name"
        private const val COMPANY_NAME = "company_name"
        private const val USER_ROLE = "user_role"
    }
}
