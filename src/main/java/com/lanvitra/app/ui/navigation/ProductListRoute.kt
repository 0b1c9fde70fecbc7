/*
 * Gates the product list entry of the navigation graph on a fixed role flag, translating each list
 * action into a route string on the shared controller.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.products.ProductListScreen

// Product list destination: billing roles get the screen, everyone else the access-denied screen.
internal class ProductListRoute(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        if (isBillingRole) {
            // Adding and editing both open the add_product screen, but editing fills the
            // {productId} placeholder, so id 42 becomes "add_product/42"; adding with AI navigates
            // to "ocr_scan".
            ProductListScreen(
                onNavigateUp = { navController.popBackStack() },
                onAddProduct = { navController.navigate("add_product") },
                onEditProduct = { id: Long -> navController.navigate("add_product/{productId}".replace("{productId}", id.toString())) },
                onAddWithAi = { navController.navigate("ocr_scan") },
            )
        } else {
            AccessDeniedScreen(onNavigateUp = { navController.popBackStack() })
        }
    }
}
