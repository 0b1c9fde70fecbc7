/*
 * Renders the add-customer route by choosing, from a role flag fixed at construction, between the
 * customer form and an access-denied screen.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.customers.AddCustomerScreen

class AddCustomerDestination(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The flag is checked on each recomposition, and both branches leave by popping the back
        // stack rather than navigating to a named route.
        if (isBillingRole) {
            AddCustomerScreen(
                onBack = { navController.popBackStack() }
            )
        } else {
            AccessDeniedScreen(onBack = { navController.popBackStack() })
        }
    }
}
