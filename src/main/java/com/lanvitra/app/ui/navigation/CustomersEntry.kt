/*
 * Gates the customer-list destination on a role flag fixed at construction. When the flag is set,
 * it wires the list screen's back, add, ledger and edit callbacks to navigation calls; otherwise
 * it shows AccessDeniedScreen with only a back action.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.customers.CustomerListScreen

class CustomersEntry(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        if (isBillingRole) {
            // Customer list (billing role only)
            val onBack = remember(navController) { { navController.popBackStack(); Unit } }
            val onAddCustomer = remember(navController) { { navController.navigate(Routes.ADD_CUSTOMER) } }
            // Builds the ledger path by hand to match Routes.CUSTOMER_LEDGER, so customerId 42
            // goes to customer_ledger/42.
            val onOpenLedger = remember(navController) { { customerId: Long -> navController.navigate("customer_ledger/$customerId") } }
            // Fills the template's placeholder, so customerId 42 becomes add_customer/42, while
            // onAddCustomer opens add_customer with no id.
            val onEditCustomer = remember(navController) { { customerId: Long -> navController.navigate(Routes.ADD_CUSTOMER_WITH_ID.replace("{customerId}", customerId.toString())) } }
            CustomerListScreen(
                onBack = onBack,
                onAddCustomer = onAddCustomer,
                onOpenLedger = onOpenLedger,
                onEditCustomer = onEditCustomer
            )
        } else {
            val onBack = remember(navController) { { navController.popBackStack(); Unit } }
            AccessDeniedScreen(onBack = onBack)
        }
    }
}
