/*
 * Renders the GST destination when the admin-or-shopkeeper flag given at construction is true, and
 * an access-denied screen otherwise.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.tax.GstScreen

internal class GstRouteContent(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isAdminOrShopkeeper) {
            // Back pops this entry, returning to whichever destination opened the GST screen.
            GstScreen(onBackClick = { navController.popBackStack() })
        } else {
            AccessDeniedScreen(onBackClick = { navController.popBackStack() })
        }
    }
}
