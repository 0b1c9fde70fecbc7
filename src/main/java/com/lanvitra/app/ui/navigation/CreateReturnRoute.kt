/*
 * Builds the content for the create-return destination. Users with the billing role get the return
 * form for the invoice id read from the back-stack entry, and everyone else gets the access-denied
 * screen. Both screens go back by popping the nav controller's back stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvitra.app.ui.returns.CreateReturnScreen

internal fun CreateReturnRoute(
    isBillingRole: Boolean,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = content@{ backStackEntry ->
    if (isBillingRole) {
        // Nothing is shown when the entry carries no arguments
        val invoiceId = backStackEntry.arguments
            ?.getLong("invoiceId")
            ?: return@content
        // The remembered callback survives recomposition and is rebuilt only when navController
        // changes.
        CreateReturnScreen(
            invoiceId = invoiceId,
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
