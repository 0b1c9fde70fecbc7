/*
 * Applies the saved language and picks the first screen before any UI is built, then hands the
 * observed session and settings to the navigation graph. Both startup reads block until their flow
 * emits a first value. Inside setContent, the dark mode, token and user-detail flows are collected
 * as state. When any of them emits, the theme and the NavGraph arguments recompose. The injected
 * managers must already be set when onCreate runs, because both are lateinit.
 */
package com.lanvitra.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.rememberNavController
import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.ui.navigation.NavGraph
import com.lanvitra.app.ui.theme.BillingTheme
import com.lanvitra.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var tokenManager: TokenManager

    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is set before setContent, so the first composition already uses it;
        // runBlocking holds the main thread until the first language value arrives.
        LocaleHelper.setLocale(this, runBlocking { settingsManager.getLanguage().first() })
        // A saved session starts on the dashboard.
        val savedToken = runBlocking { tokenManager.accessToken.first() }
        // Only emptiness is tested: "" leads to "login" and any other string to "dashboard".
        val startDestination = if (savedToken.isNotEmpty()) "dashboard" else "login"
        setContent {
            // Until the settings flow emits, the theme renders light.
            val darkMode by settingsManager.isDarkMode().collectAsState(initial = false)
            // Seeding with savedToken makes isAuthenticated on the first frame agree with the
            // start destination, instead of reading false until the flow emits.
            val accessToken by tokenManager.accessToken.collectAsState(initial = savedToken)
            val userName by tokenManager.userName.collectAsState(initial = "")
            val companyName by tokenManager.companyName.collectAsState(initial = "")
            val userRole by tokenManager.userRole.collectAsState(initial = "")
            BillingTheme(darkTheme = darkMode) {
                NavGraph(
                    navController = rememberNavController(),
                    startDestination = startDestination,
                    isAdminOrShopkeeper = tokenManager.isAdminOrShopkeeper,
                    isBillingRole = tokenManager.isBillingRole,
                    userName = userName,
                    companyName = companyName,
                    userRole = userRole,
                    isAuthenticated = accessToken.isNotEmpty()
                )
            }
        }
    }
}
