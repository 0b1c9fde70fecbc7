/*
 * Builds the proforma destination's content: admins or shopkeepers see the proforma screen, and
 * any other role sees the access-denied screen. Both take a back callback that pops the back
 * stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvitra.app.ui.proformas.ProformaScreen

internal fun ProformaRoute(
    isAdminOrShopkeeper: Boolean,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (isAdminOrShopkeeper) {
        // The remembered lambda is reused until navController changes, so recomposition does not
        // pass the screen a new callback.
        ProformaScreen(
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
