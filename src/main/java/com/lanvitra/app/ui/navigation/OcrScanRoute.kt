/*
 * Gates the OCR scan entry of the navigation graph on a role flag fixed at construction, so the
 * composable body only branches and wires each callback to the controller.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.ocr.OcrScanScreen

// OCR scan destination: billing roles get the screen, everyone else the access-denied screen.
internal class OcrScanRoute(
    private val isBillingRole: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        if (isBillingRole) {
            // On a completed bill, popUpTo("pos") inclusive clears the pos entry and everything
            // above it, this screen included, before opening a fresh pos.
            OcrScanScreen(
                onNavigateUp = { navController.popBackStack() },
                onBillCompleted = { navController.navigate("pos") { popUpTo("pos") { inclusive = true } } },
            )
        } else {
            AccessDeniedScreen(onNavigateUp = { navController.popBackStack() })
        }
    }
}
