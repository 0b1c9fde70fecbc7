/*
 * Maps the invoice list screen's callbacks to navigation: back pops the stack, and opening an
 * invoice pushes its detail route.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.invoices.InvoiceListScreen

/**
 * Route content for the invoice list; users without the billing role see the access-denied screen.
 */
internal fun InvoiceListRoute(
    isBillingRole: Boolean,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (isBillingRole) {
        // Selecting invoice 7 navigates to invoice_detail/7, pushed on top of the list so that
        // going back returns here.
        InvoiceListScreen(
            onBack = { navController.popBackStack() },
            onOpenInvoice = { id -> navController.navigate("invoice_detail/$id") }
        )
    } else {
        AccessDeniedScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
