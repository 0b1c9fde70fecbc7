package com.lanvitra.app.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One drawer entry. adminOnly entries need isAdminOrShopkeeper and billingOnly entries need
 * isBillingRole; labelRes, when set, is shown instead of [label].
 */
data class DrawerNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val adminOnly: Boolean = true,
    val billingOnly: Boolean = false,
    @StringRes val labelRes: Int? = null,
)
