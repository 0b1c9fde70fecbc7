/*
 * Shows the product form for the product id taken from the route arguments when the role flag
 * allows it, and otherwise an access-denied screen that pops back.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.products.AddProductScreen

class ProductFormDestination(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isBillingRole) {
            // A null arguments bundle makes the lookup null, and the early return then skips
            // drawing either screen.
            val productId = backStackEntry.arguments?.getLong("productId") ?: return
            AddProductScreen(
                productId = productId,
                onBack = { navController.popBackStack() }
            )
        } else {
            AccessDeniedScreen(onBack = { navController.popBackStack() })
        }
    }
}
