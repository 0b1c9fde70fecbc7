/*
 * Renders the settings destination, wiring back, logout and business-settings actions to the
 * navigation controller. It also passes the role flag that tells the screen whether business
 * editing is offered.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.settings.SettingsScreen

internal class SettingsRouteContent(
    private val navController: NavHostController,
    private val isAdminOrShopkeeper: Boolean
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBackClick: () -> Unit = { navController.popBackStack() }
        val onLogout = {
            navController.navigate("login") {
                // Clears the whole back stack so that login becomes its only entry.
                popUpTo(0) { inclusive = true }
            }
        }
        
        val onBusinessSettingsClick = {
            navController.navigate("business_settings")
        }
        
        // canEditBusiness only shapes this screen; the business_settings destination makes its own
        // role check and shows access denied when its flag is false.
        SettingsScreen(
            onNavigateBack = onBackClick,
            onLogout = onLogout,
            onEditBusiness = onBusinessSettingsClick,
            canEditBusiness = isAdminOrShopkeeper
        )
    }
}
