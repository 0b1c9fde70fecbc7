/*
 * Renders the dashboard destination by turning each dashboard action into a call on the shared
 * navigation controller. Most actions push a fixed route string. The invoice action builds its
 * route from an id. Logout clears the session before resetting the back stack to login. The menu
 * action opens the drawer inside the supplied coroutine scope.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.dashboard.DashboardScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DashboardRouteContent(
    private val navController: NavHostController,
    private val sessionViewModel: SessionViewModel,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onPosClick = { navController.navigate("pos") }
        val onProductsClick = { navController.navigate("products") }
        val onCustomersClick = { navController.navigate("customers") }
        val onInvoicesClick = { navController.navigate("invoices") }
        // The id becomes a path segment, so id 42 navigates to invoice_detail/42.
        val onInvoiceClick = { id: Long -> navController.navigate("invoice_detail/$id") }
        val onSettingsClick = { navController.navigate("settings") }
        val onReportsClick = { navController.navigate("reports") }
        val onLowStockClick = { navController.navigate("low_stock") }
        val onDailyClosingClick = { navController.navigate("daily_closing") }
        val onLogout = {
            sessionViewModel.logout()
            navController.navigate("login") {
                // popUpTo(0) with inclusive removes every back stack entry, so pressing Back on
                // login cannot return to the dashboard.
                popUpTo(0) { inclusive = true }
            }
        }
        // Drawer opening is launched in the provided scope because a plain click lambda cannot run
        // it directly.
        val onMenuClick: () -> Unit = {
            coroutineScope.launch { openDrawer(drawerState) }
        }
        
        DashboardScreen(
            onPosClick = onPosClick,
            onProductsClick = onProductsClick,
            onCustomersClick = onCustomersClick,
            onInvoicesClick = onInvoicesClick,
            onInvoiceClick = onInvoiceClick,
            onSettingsClick = onSettingsClick,
            onReportsClick = onReportsClick,
            onLowStockClick = onLowStockClick,
            onDailyClosingClick = onDailyClosingClick,
            onLogout = onLogout,
            onMenuClick = onMenuClick
        )
    }
}
