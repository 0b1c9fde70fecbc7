/*
 * Routes users with the admin-or-shopkeeper flag set to the purchases screen, and everyone else to
 * an access-denied screen.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.purchases.PurchasesScreen

internal class PurchasesRoute(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Screen(backStackEntry: NavBackStackEntry) {
        // The flag is a constructor val, so each recomposition takes the same branch.
        if (isAdminOrShopkeeper) {
            PurchasesScreen(onBack = { navController.popBackStack() })
        } else AccessDeniedScreen { navController.popBackStack() }
    }

}
