/*
 * Chooses between the daily closing screen and an access-denied screen, using a role flag fixed
 * when the route is built. In the allowed branch, a Hilt view model supplies a UI state flow. That
 * flow is collected with lifecycle awareness and passed field by field into the screen. User
 * actions go back to the view model or the navigation controller through remembered lambdas.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.dailyclosing.DailyClosingScreen
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel

/**
 * Route builder for the daily closing screen.
 *
 * Role-gated to admin/shopkeeper; any other role reaching the route gets
 * an explicit [AccessDeniedScreen].
 */
internal class DailyClosingRoute(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        if (isAdminOrShopkeeper) {
            // Created only in this branch, so a denied user never instantiates the view model;
            // inside a NavHost it is scoped to the current back stack entry.
            val viewModel: DailyClosingViewModel = hiltViewModel()
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            val onCloseDay: (Double, String) -> Unit = remember(viewModel) { { cashCollected: Double, notes: String ->
                viewModel.closeDay(cashCollected, notes)
            } }
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            val onClearError: () -> Unit = remember(viewModel) { { viewModel.clearError() } }
            // Keyed on both objects it calls; it tells the view model the success was consumed
            // before popping the entry.
            val onDone: () -> Unit = remember(viewModel, navController) { {
                viewModel.consumeSuccess()
                navController.popBackStack()
            } }
            DailyClosingScreen(
                data = state.data,
                onCloseDay = onCloseDay,
                onBack = onBack,
                isClosing = state.isClosing,
                isLoading = state.isLoading,
                closeSuccess = state.closeSuccess,
                openingCash = state.openingCash,
                offlineQueued = state.offlineQueued,
                error = state.error,
                onClearError = onClearError,
                onDone = onDone
            )
        } else {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            AccessDeniedScreen(onBack = onBack)
        }
    }
}
