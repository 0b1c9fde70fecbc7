/*
 * Shows the purchase-return screen when the role flag given at construction is true, and an
 * access-denied screen otherwise.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnScreen

internal class PurchaseReturnsRoute(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Screen(backStackEntry: NavBackStackEntry) {
        if (isAdminOrShopkeeper) {
            // This screen names its back callback onNavigateBack; like the denied screen, it pops
            // the back stack.
            PurchaseReturnScreen(onNavigateBack = { navController.popBackStack() })
        } else AccessDeniedScreen { navController.popBackStack() }
    }

}
