/*
 * Supplies the content for the invoice-detail destination, gated on the billing role. It turns the
 * detail screen's callbacks into navigation: going back or deleting the bill pops the stack, while
 * the return and edit actions push new routes that carry the id the screen passes back.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.invoices.InvoiceDetailScreen

internal fun InvoiceDetailRoute(
    isBillingRole: Boolean,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = route@{ entry ->
    if (isBillingRole) {
        val invoiceId = entry.arguments?.getLong("invoiceId") ?: return@route
        InvoiceDetailScreen(
            invoiceId = invoiceId,
            onBack = { navController.popBackStack() },
            onCreateReturn = { resolvedId ->
                navController.navigate("create_return/{invoiceId}".replace("{invoiceId}", resolvedId.toString()))
            },
            onEditBill = { serverInvoiceId ->
                navController.navigate("edit_bill/{invoiceId}".replace("{invoiceId}", serverInvoiceId.toString()))
            },
            onBillDeleted = { navController.popBackStack() }
        )
    } else {
        AccessDeniedScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
