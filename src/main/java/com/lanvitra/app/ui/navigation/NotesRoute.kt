/*
 * Gates the notes screen behind a role flag fixed at construction, showing an access-denied screen
 * when it is false.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanvitra.app.ui.notes.NotesScreen

internal class NotesRoute(
    private val isAdminOrShopkeeper: Boolean,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Screen(backStackEntry: NavBackStackEntry) {
        // Both branches get the same back action: popping the back stack.
        if (isAdminOrShopkeeper) {
            NotesScreen(onBack = { navController.popBackStack() })
        } else AccessDeniedScreen { navController.popBackStack() }
    }

}
