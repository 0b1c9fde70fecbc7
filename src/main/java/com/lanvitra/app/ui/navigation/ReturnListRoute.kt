/*
 * Builds the return-list destination's content for billing-role users and falls back to the
 * access-denied screen for any other role. Both screens share the same pop-back behavior.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvitra.app.ui.returns.ReturnListScreen

internal fun ReturnListRoute(
    isBillingRole: Boolean,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (isBillingRole) {
        // Remembering the callback keeps its identity stable across recompositions while
        // navController stays the same.
        ReturnListScreen(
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
