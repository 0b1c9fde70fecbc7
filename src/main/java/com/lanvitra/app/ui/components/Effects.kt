package com.lanvitra.app.ui.components

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Returns a gate: `gate { action }` runs the action at once when Bluetooth may be used (below API 31,
 * or BLUETOOTH_CONNECT already granted); otherwise it asks for BLUETOOTH_CONNECT and runs the
 * action only if the user grants it.
 */
@Composable
fun rememberBluetoothPermissionGate(): (() -> Unit) -> Unit {
    val context = LocalContext.current
    val pending = remember { arrayOfNulls<() -> Unit>(1) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val action = pending[0]
        pending[0] = null
        if (granted) action?.invoke()
    }
    return remember(context, launcher) {
        { action ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            ) {
                action()
            } else {
                pending[0] = action
                launcher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
    }
}

/** True once the last visible item is within [buffer] items of the list's end (false for an empty list). */
@Composable
fun LazyListState.rememberEndOfList(buffer: Int = 2): Boolean {
    val atEnd by remember(this, buffer) {
        derivedStateOf {
            val info = layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index
            last != null && info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - buffer
        }
    }
    return atEnd
}
