/*
 * Closes the given drawer and suspends until its close animation completes, so it must be called
 * from a coroutine.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.material3.DrawerState

class CloseDrawerOnLogout(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
