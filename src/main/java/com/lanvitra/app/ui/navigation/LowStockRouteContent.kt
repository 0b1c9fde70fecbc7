/*
 * Renders the low-stock destination for admins or shopkeepers, and an access-denied screen for
 * anyone else. The role flag is fixed when the object is built.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.lowstock.LowStockScreen

internal class LowStockRouteContent(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isAdminOrShopkeeper) {
            LowStockScreen(
                onBackClick = { navController.popBackStack() },
                onAddProductClick = { navController.navigate("add_product") }
            )
        } else {
            AccessDeniedScreen(onBackClick = { navController.popBackStack() })
        }
    }
}
