/*
 * Renders the business-settings destination, choosing the settings screen or an access-denied
 * screen from a role flag fixed at construction; both screens get one shared back action.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.settings.BusinessSettingsScreen

internal class BusinessSettingsRouteContent(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onBackClick: () -> Unit = { navController.popBackStack() }
        // The flag is a val, so the choice cannot change for this object's lifetime.
        if (isAdminOrShopkeeper) {
            BusinessSettingsScreen(onBackClick = onBackClick)
        } else {
            AccessDeniedScreen(onBackClick = onBackClick)
        }
    }
}
