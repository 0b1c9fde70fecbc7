/*
 * Supplies the content for the bill-editing destination. Billing users get the editor for the
 * invoice id taken from the route arguments, and everyone else gets an access-denied screen. Every
 * exit pops the back stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.invoices.EditBillScreen

internal fun EditBillRoute(
    isBillingRole: Boolean,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = route@{ entry ->
    if (isBillingRole) {
        // When the entry has no arguments bundle, the lambda returns early and draws nothing.
        val invoiceId = entry.arguments?.getLong("invoiceId") ?: return@route
        EditBillScreen(
            invoiceId = invoiceId,
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() }
        )
    } else {
        AccessDeniedScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
