/*
 * Opens the drawer; it suspends until fully open, so call it from a coroutine.
 */
package com.lanvitra.app.ui.navigation

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
