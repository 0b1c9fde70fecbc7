package com.lanvitra.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not set here keep the Material3 defaults of lightColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = primary, onPrimary = white, primaryContainer = skyContainer, onPrimaryContainer = primaryDark,
    secondary = goldPrimary, onSecondary = white, secondaryContainer = goldContainer, onSecondaryContainer = goldDark,
    tertiary = success, onTertiary = white, error = danger, onError = white,
    background = gray100, onBackground = gray900, surface = white, onSurface = gray900,
    surfaceVariant = gray100, onSurfaceVariant = gray600, outline = gray300,
)

/**
 * Primary becomes the sky tint with gray900 content; the primary and secondary container pairs
 * reverse their light-theme roles.
 */
private val DarkColors = darkColorScheme(
    primary = skyVibrant, onPrimary = gray900, primaryContainer = primaryDark, onPrimaryContainer = skyContainer,
    secondary = goldPrimary, onSecondary = gray900, secondaryContainer = goldDark, onSecondaryContainer = goldContainer,
    tertiary = success, onTertiary = white, error = danger, onError = white,
    background = Color(0xFF0B1120), onBackground = gray100, surface = gray900, onSurface = gray100,
    surfaceVariant = Color(0xFF1F2937), onSurfaceVariant = gray300, outline = gray600,
)

/** The app's Material3 theme; [darkTheme] comes from the dark-mode setting. */
@Composable
fun BillingTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The scheme is chosen on each recomposition, so a change to darkTheme takes effect straight
    // away.
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
