/*
 * Gates the voice billing entry of the navigation graph on a fixed role flag, mapping the screen's
 * back and pos callbacks onto the shared controller.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.voice.VoiceBillingScreen

// Voice billing destination: billing roles get the screen, everyone else the access-denied screen.
internal class VoiceBillingRoute(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        if (isBillingRole) {
            // Going to pos pops up to and including any existing pos entry before navigating, so
            // pos is reopened fresh rather than stacked again.
            VoiceBillingScreen(
                onNavigateBack = { navController.popBackStack() },
                onGoToPos = { navController.navigate("pos") { popUpTo("pos") { inclusive = true } } },
            )
        } else {
            AccessDeniedScreen(onNavigateUp = { navController.popBackStack() })
        }
    }
}
