/*
 * Renders the stock destination for admins or shopkeepers and an access-denied screen for others.
 * The choice is re-checked on each composition, but the flag cannot change after construction.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.stock.StockScreen

internal class StockRouteContent(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isAdminOrShopkeeper) {
            StockScreen(onBackClick = { navController.popBackStack() })
        } else {
            // Denied users get only a back action, which pops this entry off the stack.
            AccessDeniedScreen(onBackClick = { navController.popBackStack() })
        }
    }
}
