package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Customer rewards response: wallet balance, loyalty points and referral code.
 * Monetary fields arrive as decimal strings and are parsed defensively
 * with BigDecimal.
 */
data class CustomerRewardsDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("customer_id") val customerId: Long = 0,
    /** Wallet balance in rupees as a decimal string. */
    @SerializedName("wallet_balance") val walletBalance: String = "0.00",
    @SerializedName("loyalty_points") val loyaltyPoints: Int = 0,
    /** Value of loyalty_points in rupees as a decimal string. */
    @SerializedName("loyalty_value") val loyaltyValue: String = "0.00",
    /** Loyalty points that equal one rupee at redemption. */
    @SerializedName("redeem_rate") val redeemRate: Int? = null,
    @SerializedName("min_redeem_points") val minRedeemPoints: Int = 0,
    @SerializedName("referral_code") val referralCode: String = "",
    @SerializedName("flags") val flags: RewardFlagsDto? = null
) {
    /** Wallet balance as BigDecimal (unparseable values become 0). */
    fun wallet(): BigDecimal = walletBalance.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /** Loyalty value as BigDecimal (unparseable values become 0). */
    fun loyaltyValueRupees(): BigDecimal = loyaltyValue.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /** Whole-rupee value of [points] at the current redeem rate (0 if no rate yet). */
    fun rupeesForPoints(points: Int): BigDecimal {
        // A missing redeem rate falls back to 0, which the next check treats as no rate and
        // returns zero rather than dividing by zero.
        val rate = redeemRate ?: 0
        if (points <= 0 || rate <= 0) return BigDecimal.ZERO
        // Integer division truncates, so leftover points are dropped: 250 points at a rate of 100
        // gives 2 rupees, not 2.50.
        return BigDecimal.valueOf((points / rate).toLong())
    }
}
