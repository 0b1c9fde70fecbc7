/*
 * Renders the sales report destination behind an admin-or-shopkeeper flag fixed at construction,
 * falling back to an access-denied screen. On both paths, back pops the stack.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.reports.SalesReportScreen

internal class SalesReportRouteContent(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isAdminOrShopkeeper) {
            SalesReportScreen(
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
