package com.lanvitra.app.util

import com.lanvitra.app.data.local.TokenManager
import javax.inject.Inject
import javax.inject.Singleton

/** Role checks on the signed-in user's cached role. */
@Singleton
class RoleHelper @Inject constructor(private val tokenManager: TokenManager) {
    fun isAdminOrShopkeeper(): Boolean = tokenManager.isAdminOrShopkeeper
    fun isBillingRole(): Boolean = tokenManager.isBillingRole
}
