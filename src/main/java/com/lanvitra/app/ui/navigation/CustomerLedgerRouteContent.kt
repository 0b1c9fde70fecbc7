/*
 * Renders the customer ledger destination, choosing the screen from a billing-role flag fixed when
 * the object is built. Without the role an access-denied screen appears, and on either path back
 * pops the stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.customerledger.CustomerLedgerScreen

internal class CustomerLedgerRouteContent(
    private val isBillingRole: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isBillingRole) {
            // Nothing is shown when the route carries no arguments
            val customerId = backStackEntry.arguments?.getLong("customerId") ?: return
            CustomerLedgerScreen(
                onBackClick = { navController.popBackStack() },
                onInvoiceClick = { invoiceId ->
                    navController.navigate("invoice_detail/$invoiceId")
                }
            )
        } else {
            AccessDeniedScreen(onBackClick = { navController.popBackStack() })
        }
    }
}
