/*
 * Supplies the content for the signup destination. Success replaces the whole history with the
 * dashboard, while the login link just pops back to the previous screen.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.auth.SignupScreen

internal fun SignupRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SignupScreen(
        onSignupSuccess = {
            // Clear the whole back stack so the user cannot navigate back to signup
            navController.navigate("dashboard") {
                // Setting inclusive also removes the matched entry itself, not only the entries
                // above it.
                popUpTo(0) { inclusive = true }
            }
        },
        onNavigateToLogin = { navController.popBackStack() }
    )
}
