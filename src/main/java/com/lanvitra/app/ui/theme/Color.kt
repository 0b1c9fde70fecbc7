package com.lanvitra.app.ui.theme

import androidx.compose.ui.graphics.Color

// Brand palette, matching res/values/colors.xml (indigo-blue primary, amber gold, status colours,
// grey scale) plus the sky and gold tints that have no XML entry.
val primary = Color(0xFF1D4ED8)
val primaryDark = Color(0xFF1E3A8A)
/**
 * The dark theme's primary colour.
 */
val skyVibrant = Color(0xFF0EA5E9)
val skyContainer = Color(0xFFE0F2FE)
val goldPrimary = Color(0xFFD97706)
val goldDark = Color(0xFFB45309)
val goldContainer = Color(0xFFFEF3C7)
/**
 * Also the tertiary colour in both themes.
 */
val success = Color(0xFF16A34A)
val warning = Color(0xFFF59E0B)
val danger = Color(0xFFDC2626)
val white = Color(0xFFFFFFFF)
val gray100 = Color(0xFFF3F4F6)
val gray300 = Color(0xFFD1D5DB)
val gray500 = Color(0xFF6B7280)
val gray600 = Color(0xFF4B5563)
val gray900 = Color(0xFF111827)
