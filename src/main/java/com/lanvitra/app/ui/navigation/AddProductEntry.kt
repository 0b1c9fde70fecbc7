/*
 * Gates the add-product destination on a role flag fixed at construction. When the flag is set it
 * shows AddProductScreen, otherwise AccessDeniedScreen, and in either case back pops the
 * navigation back stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.products.AddProductScreen

class AddProductEntry(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        if (isBillingRole) {
            // Add Product screen (billing role only)
            val onBack = remember(navController) { { navController.popBackStack(); Unit } }
            AddProductScreen(
                onBack = onBack
            )
        } else {
            val onBack = remember(navController) { { navController.popBackStack(); Unit } }
            AccessDeniedScreen(onBack = onBack)
        }
    }
}
