/*
 * Wires the login screen's two outcomes to navigation: success moves to the dashboard, and the
 * sign-up link pushes the sign-up route on top of login.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.auth.LoginScreen

class LoginDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LoginScreen(
            onLoginSuccess = {
                navController.navigate("dashboard") {
                    // Popping up to and including login removes it from the back stack, so
                    // pressing back on the dashboard does not return to the login form.
                    popUpTo("login") { inclusive = true }
                }
            },
            onNavigateToSignUp = { navController.navigate("signup") }
        )
    }
}
