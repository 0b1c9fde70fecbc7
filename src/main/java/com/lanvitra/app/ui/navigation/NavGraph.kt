/*
 * Hosts the app's screens inside a modal navigation drawer and sends users who are not signed in
 * back to the login screen. The current route drives both the login redirect and whether the
 * drawer can be swiped open. The drawer state, coroutine scope and session view model are created
 * once and shared by the drawer callbacks and the dashboard route. Each destination hands its work
 * to a route object, which gets the navigation controller and a role flag and is then called with
 * the composable scope and back stack entry.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import kotlinx.coroutines.launch

/**
 * isBillingRole falls back to isAdminOrShopkeeper when it is not passed. isAuthenticated is
 * derived from the start destination: for example "dashboard" gives true and "login" gives false.
 */
@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String = "login",
    isAdminOrShopkeeper: Boolean = false,
    isBillingRole: Boolean = isAdminOrShopkeeper, // can create bills
    userName: String = "",
    companyName: String = "",
    userRole: String = "",
    isAuthenticated: Boolean = startDestination != "login",
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Obtained outside the NavHost, so the drawer's logout and the dashboard route use this one
    // instance rather than one per back stack entry.
    val sessionViewModel: SessionViewModel = hiltViewModel()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // The route is the destination's pattern, such as "invoice_detail/{invoiceId}", not the
    // filled-in path, so set lookups below compare against patterns.
    val currentRoute = navBackStackEntry?.destination?.route
    val publicRoutes = setOf("login", "signup")
    // Re-runs whenever the route or the auth flag changes. A null route, before the graph has a
    // destination, is skipped. For example, when the route is "pos" and isAuthenticated is false,
    // it navigates to login. popUpTo(0) inclusive empties the whole back stack, so Back cannot
    // return to the protected screen.
    LaunchedEffect(currentRoute, isAuthenticated) {
        if (currentRoute != null && currentRoute !in publicRoutes && !isAuthenticated) {
            navController.navigate("login") {
                popUpTo(0) { inclusive = true }
            }
        }
    }
    // Only these top-level routes allow swiping the drawer open. Detail and form routes such as
    // "add_product" or "voice_billing" are left out.
    val drawerRoutes = setOf(
        "dashboard", "pos", "products", "customers", "invoices",
        "reports", "low_stock", "stock", "returns", "expenses", "quotations", "purchases", "proformas",
        "notes", "purchase_returns", "production", "daily_closing", "settings", "gst", "notifications"
    )
    // Controls only the swipe gesture passed as gesturesEnabled below; it does not close a drawer
    // that is already open.
    val drawerEnabled = currentRoute != null && drawerRoutes.contains(currentRoute)

    ModalNavigationDrawer(
        drawerContent = {
            val navigate = remember(scope, currentRoute, drawerState, navController) {
                { route: String ->
                    scope.launch { CloseDrawerOnNavigate(drawerState)() }
                    // Tapping the item for the screen already shown just closes the drawer without
                    // pushing a duplicate.
                    if (route != currentRoute) {
                        // Pops back to dashboard and saves the state of the screens removed.
                        // launchSingleTop avoids a second copy at the top, and restoreState brings
                        // back any state saved earlier for the target route, so switching between
                        // drawer items keeps each screen's state.
                        navController.navigate(route) {
                            popUpTo("dashboard") { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                }
            }
            val logout = remember(sessionViewModel, scope, drawerState, navController) {
                {
                    // The drawer close is launched in its own coroutine and does not block, so
                    // navigating to login and clearing the entire back stack happens right away.
                    sessionViewModel.logout()
                    scope.launch { CloseDrawerOnLogout(drawerState)() }
                    navController.navigate("login") {
                        popUpTo(0) { inclusive = true }
                    }
                }
            }
            AppDrawer(
                currentRoute = currentRoute,
                userName = userName,
                companyName = companyName,
                userRole = userRole,
                isAdminOrShopkeeper = isAdminOrShopkeeper,
                isBillingRole = isBillingRole,
                onNavigate = navigate,
                onLogout = logout
            )
        },
        drawerState = drawerState,
        gesturesEnabled = drawerEnabled
    ) {
        // Forward navigation fades in over 240 ms while sliding in from one fifth of the width to
        // the right; on a 1080 px wide screen it starts 216 px over. Back navigation slides in
        // from the left by the same amount. Both exits only fade out over 170 ms.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            enterTransition = {
                fadeIn(animationSpec = tween(240)) +
                    slideInHorizontally(animationSpec = tween(320)) { it / 5 }
            },
            exitTransition = {
                fadeOut(animationSpec = tween(170))
            },
            popEnterTransition = {
                fadeIn(animationSpec = tween(240)) +
                    slideInHorizontally(animationSpec = tween(320)) { -it / 5 }
            },
            popExitTransition = {
                fadeOut(animationSpec = tween(170))
            }
        ) {

            // Most route objects are called with this, the animated content scope, and it, the
            // back stack entry.
            composable("login") {
                LoginDestination(navController)(this, it)
            }
            composable("signup") {
                SignupRoute(navController)(this, it)
            }

            // Receives the same scope and drawer state the drawer uses, so it works on the same
            // drawer instance.
            composable("dashboard") {
                DashboardRouteContent(navController, sessionViewModel, scope, drawerState)(this, it)
            }

            // Invoked with the back stack entry only, without the animated scope.
            composable("pos") {
                PosRoute(isBillingRole, navController)(it)
            }

            composable("voice_billing") {
                VoiceBillingRoute(isBillingRole, navController)(this, it)
            }

            composable("ocr_scan") {
                OcrScanRoute(isBillingRole, navController)(this, it)
            }

            composable("products") {
                ProductListRoute(isBillingRole, navController)(this, it)
            }

            composable("customers") {
                // Inside with, the entry object is an implicit receiver, so its invoke is called
                // with the back stack entry.
                with(CustomersEntry(isBillingRole, navController)) { invoke(it) }
            }

            composable("add_product") {
                with(AddProductEntry(isBillingRole, navController)) { invoke(it) }
            }
            // The same form is reached by "add_product" to create and by "add_product/{productId}"
            // to edit. The id segment is typed as Long, so "add_product/42" supplies 42L.
            composable(
                "add_product/{productId}",
                arguments = listOf(navArgument("productId") { type = NavType.LongType })
            ) {
                ProductFormDestination(isBillingRole, navController)(this, it)
            }

            composable("add_customer") {
                AddCustomerDestination(isBillingRole, navController)(this, it)
            }
            composable(
                "add_customer/{customerId}",
                arguments = listOf(navArgument("customerId") { type = NavType.LongType })
            ) {
                EditCustomerDestination(isBillingRole, navController)(this, it)
            }

            composable("invoices") {
                InvoiceListRoute(isBillingRole, navController)(this, it)
            }

            composable(
                "invoice_detail/{invoiceId}",
                arguments = listOf(navArgument("invoiceId") { type = NavType.LongType })
            ) {
                InvoiceDetailRoute(isBillingRole, navController)(this, it)
            }

            composable(
                "edit_bill/{invoiceId}",
                arguments = listOf(navArgument("invoiceId") { type = NavType.LongType })
            ) {
                EditBillRoute(isBillingRole, navController)(this, it)
            }

            composable(
                "create_return/{invoiceId}",
                arguments = listOf(navArgument("invoiceId") { type = NavType.LongType })
            ) {
                CreateReturnRoute(isBillingRole, navController)(this, it)
            }

            composable("returns") {
                ReturnListRoute(isBillingRole, navController)(this, it)
            }

            // From here, expense, quotation, proforma, notes, purchase and production screens get
            // isAdminOrShopkeeper. The sales-side screens above get isBillingRole instead.
            composable("expenses") {
                ExpenseRoute(isAdminOrShopkeeper, navController)(this, it)
            }

            composable("quotations") {
                QuotationRoute(isAdminOrShopkeeper, navController)(this, it)
            }
            composable("proformas") {
                ProformaRoute(isAdminOrShopkeeper, navController)(this, it)
            }

            composable("notes") {
                // Calls Screen with the back stack entry, with the route object as an implicit
                // receiver.
                with(NotesRoute(isAdminOrShopkeeper, navController)) { Screen(it) }
            }

            composable("purchase_returns") {
                with(PurchaseReturnsRoute(isAdminOrShopkeeper, navController)) { Screen(it) }
            }

            composable("purchases") {
                with(PurchasesRoute(isAdminOrShopkeeper, navController)) { Screen(it) }
            }
            composable("production") {
                with(ProductionRoute(isAdminOrShopkeeper, navController)) { Screen(it) }
            }

            composable("settings") {
                // Settings is a drawer route, but business_settings below is not, so swiping is
                // off on that screen.
                SettingsRouteContent(navController, isAdminOrShopkeeper)(this, it)
            }

            composable("business_settings") {
                BusinessSettingsRouteContent(isAdminOrShopkeeper, navController)(this, it)
            }

            composable(
                "customer_ledger/{customerId}",
                arguments = listOf(navArgument("customerId") { type = NavType.LongType })
            ) {
                // The ledger takes a Long customer id and is gated by the billing flag, like the
                // customer list.
                CustomerLedgerRouteContent(isBillingRole, navController)(this, it)
            }

            composable("low_stock") {
                LowStockRouteContent(isAdminOrShopkeeper, navController)(this, it)
            }
            composable("stock") {
                StockRouteContent(isAdminOrShopkeeper, navController)(this, it)
            }
            composable("reports") {
                SalesReportRouteContent(isAdminOrShopkeeper, navController)(this, it)
            }
            composable("gst") {
                GstRouteContent(isAdminOrShopkeeper, navController)(this, it)
            }
            composable("notifications") {
                // Gets no role flag, only the controller and the back stack entry.
                NotificationsRoute(navController)(it)
            }
            composable("daily_closing") {
                // Gated by isAdminOrShopkeeper and, like POS, invoked with the back stack entry
                // only.
                DailyClosingRoute(isAdminOrShopkeeper, navController)(it)
            }
        }
    }
}
