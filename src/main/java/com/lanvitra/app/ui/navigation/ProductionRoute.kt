/*
 * Shows the production screen or an access-denied screen, depending on a role flag fixed at
 * construction.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.production.ProductionScreen

internal class ProductionRoute(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Screen(backStackEntry: NavBackStackEntry) {
        if (isAdminOrShopkeeper) {
            // Back from either screen pops the stack to the previous destination.
            ProductionScreen(onBack = { navController.popBackStack() })
        } else AccessDeniedScreen { navController.popBackStack() }
    }

}
