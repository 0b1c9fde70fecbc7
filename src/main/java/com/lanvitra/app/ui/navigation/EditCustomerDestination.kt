/*
 * Reuses the add-customer form for editing by passing it the customer id read from the route
 * arguments, behind the same role check as adding.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.customers.AddCustomerScreen

class EditCustomerDestination(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        if (isBillingRole) {
            // When the entry carries no arguments bundle, the lookup yields null and the early
            // return leaves this destination drawing nothing.
            val customerId = backStackEntry.arguments?.getLong("customerId") ?: return
            AddCustomerScreen(
                customerId = customerId,
                onBack = { navController.popBackStack() }
            )
        } else {
            AccessDeniedScreen(onBack = { navController.popBackStack() })
        }
    }
}
