/*
 * Builds the expense destination's content, choosing by the admin-or-shopkeeper flag between the
 * expense screen and the access-denied screen. The flag is captured when the route is built, not
 * read from the back-stack entry.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvitra.app.ui.expenses.ExpenseScreen

internal fun ExpenseRoute(
    isAdminOrShopkeeper: Boolean,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (isAdminOrShopkeeper) {
        // Back pops one destination, and remember keyed on navController keeps the same lambda
        // across recompositions.
        ExpenseScreen(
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
