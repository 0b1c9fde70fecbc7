/*
 * Renders the notifications screen for any caller, with no role check, and supplies only a back
 * action.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.notifications.NotificationsScreen

/** Route builder for the notifications screen. */
internal class NotificationsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Remembered per controller so recompositions pass the same lambda instance.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        NotificationsScreen(onBack = onBack)
    }
}
