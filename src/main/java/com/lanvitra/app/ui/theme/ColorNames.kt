package com.lanvitra.app.ui.theme

// The capitalised names some screens import; the same colours as Color.kt. They live in their own
// file because `primary` and `Primary` would otherwise compile to the same JVM getter.
val Primary = primary
/**
 * Each alias reads the lowercase value, so colours change only in Color.kt.
 */
val Success = success
val Warning = warning
val Danger = danger
val GoldDark = goldDark
val GoldContainer = goldContainer
val Gray100 = gray100
val Gray500 = gray500
val Gray600 = gray600
