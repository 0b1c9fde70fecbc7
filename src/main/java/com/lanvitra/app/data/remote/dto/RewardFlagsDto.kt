/*
 * Maps four reward switches from JSON through Gson; any absent key leaves its switch false.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RewardFlagsDto(
    @SerializedName("loyalty")    val loyalty:    Boolean = false,
    @SerializedName("wallet")     val wallet:     Boolean = false,
    @SerializedName("gift_cards") val giftCards:  Boolean = false,
    @SerializedName("offers")     val offers:     Boolean = false
) {
    /**
     * True when at least one switch is set; it has only a getter and no backing field, so Gson
     * skips it.
     */
    val any get() = loyalty || wallet || giftCards || offers
}
