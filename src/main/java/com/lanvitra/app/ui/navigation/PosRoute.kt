package com.lanvitra.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.pos.PosScreen

/**
 * Route builder for the POS/Billing screen.
 *
 * Role-gated to billing roles - any other role reaching this route gets
 * an explicit [AccessDeniedScreen] rather than a working billing flow.
 */
internal class PosRoute(
    private val isBillingRole: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Only billing roles get the working flow, so the voice billing and OCR routes are
        // reachable from here only when the role check passes.
        if (isBillingRole) {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            val onNextSale: () -> Unit = remember(navController) { {
                // Go to a fresh dashboard, replacing the existing one on the back stack.
                navController.navigate("dashboard") {
                    // The inclusive popUpTo removes the old dashboard entry and everything above
                    // it, including this screen, so going back from the new dashboard skips the
                    // finished sale.
                    popUpTo("dashboard") { inclusive = true }
                }
            } }
            val onVoiceBilling: () -> Unit = remember(navController) { {
                navController.navigate("voice_billing")
            } }
            val onOcrScan: () -> Unit = remember(navController) { {
                navController.navigate("ocr_scan")
            } }
            PosScreen(
                onBack = onBack,
                onNextSale = onNextSale,
                onVoiceBilling = onVoiceBilling,
                onOcrScan = onOcrScan
            )
        } else {
            // Denied users can only pop back from here, with no path on to the billing
            // destinations.
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            AccessDeniedScreen(onBack = onBack)
        }
    }
}
