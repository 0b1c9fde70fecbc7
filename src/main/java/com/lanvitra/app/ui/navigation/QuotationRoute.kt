/*
 * Builds the quotation destination's content, guarded by the admin-or-shopkeeper flag. When the
 * flag is false the access-denied screen is shown instead, and either way back pops the nav
 * controller.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvitra.app.ui.quotations.QuotationScreen

internal fun QuotationRoute(
    isAdminOrShopkeeper: Boolean,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (isAdminOrShopkeeper) {
        // Keyed on navController, remember recreates this back action only if a different
        // controller is passed.
        QuotationScreen(
            onNavigateBack = remember(navController) { {
                navController.popBackStack()
            } },
        )
    } else {
        AccessDeniedScreen(
            onNavigateBack = remember(navController) {
                {
                    navController.popBackStack()
                }
            },
        )
    }
}
