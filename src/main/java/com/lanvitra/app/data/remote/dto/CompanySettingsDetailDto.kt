/*
 * Maps a company settings JSON object onto Kotlin properties, each bound to its snake_case key
 * through Gson's SerializedName. The four reward switches can also be read together as a
 * RewardFlagsDto.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson starts from
 * these defaults, and keys missing from the JSON keep them, for example lowStockThreshold stays 5
 * and weighingScaleBaud stays 9600.
 */
data class CompanySettingsDetailDto(
    @SerializedName("invoice_prefix") val invoicePrefix: String = "INV",
    @SerializedName("default_language") val defaultLanguage: String = "en",
    @SerializedName("upi_id") val upiId: String = "",
    @SerializedName("enable_upi_qr") val enableUpiQr: Boolean = false,
    @SerializedName("bank_name") val bankName: String = "",
    @SerializedName("bank_account_no") val bankAccountNo: String = "",
    @SerializedName("bank_ifsc") val bankIfsc: String = "",
    @SerializedName("default_payment_terms") val defaultPaymentTerms: String = "",
    @SerializedName("low_stock_threshold") val lowStockThreshold: Int = 5,
    @SerializedName("round_off_enabled") val roundOffEnabled: Boolean = false,
    @SerializedName("enable_weighing_scale") val enableWeighingScale: Boolean = false,
    @SerializedName("weighing_scale_baud") val weighingScaleBaud: Int = 9600,
    @SerializedName("weight_rounding") val weightRounding: Int = 0,
    @SerializedName("enable_loyalty") val enableLoyalty: Boolean = false,
    @SerializedName("enable_wallet") val enableWallet: Boolean = false,
    @SerializedName("enable_gift_cards") val enableGiftCards: Boolean = false,
    @SerializedName("enable_offers") val enableOffers: Boolean = false,
    @SerializedName("loyalty_points_per_rupee") val loyaltyPointsPerRupee: Int = 1,
    @SerializedName("referral_bonus_points") val referralBonusPoints: Int = 50
) {
    /**
     * Builds the flags in loyalty, wallet, gift cards, offers order. The arguments are positional,
     * so this order must match RewardFlagsDto's constructor parameters.
     */
    fun rewardFlags(): RewardFlagsDto = RewardFlagsDto(
        enableLoyalty,
        enableWallet,
        enableGiftCards,
        enableOffers
    )
}
