package com.lanvitra.app.ui.pos

import com.lanvitra.app.data.local.entity.BatchEntity
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.remote.dto.ActiveOfferDto
import com.lanvitra.app.data.remote.dto.CustomerRewardsDto
import com.lanvitra.app.data.remote.dto.GiftCardCheckDto
import com.lanvitra.app.data.remote.dto.RewardFlagsDto

/**
 * Immutable snapshot of the point-of-sale screen; every field has a default, so PosUiState() is
 * the empty cart with no customer, no dialog open and nothing processing. Changes go through
 * copy(), so the priceOverrideEpoch and batchPickerEpoch counters make reopening a dialog for the
 * same line or product produce a state unequal to the previous one. Money-like fields are Double,
 * so totals derived from cartItems, invoiceDiscount and payments carry binary rounding. With an
 * invoiceDiscountType of "fixed" and an invoiceDiscount of 0.0, no invoice-level discount applies
 * until one is entered. Nullable dialog and customer fields use null to mean nothing is selected
 * or open.
 */
data class PosUiState(
    val searchQuery: String = "",
    val searchResults: List<ProductEntity> = emptyList(),
    val cartItems: List<CartItem> = emptyList(),
    val selectedCustomer: CustomerEntity? = null,
    val customerSearchQuery: String = "",
    val customerSearchResults: List<CustomerEntity> = emptyList(),
    val showCustomerSearch: Boolean = false,
    // Payment panel
    val showPaymentDialog: Boolean = false,
    val selectedPaymentMethod: String = "CASH",
    val payments: List<PaymentEntry> = emptyList(),
    // Reward flags + this customer's reward balances
    val rewardFlags: RewardFlagsDto = RewardFlagsDto(),
    val customerRewards: CustomerRewardsDto? = null,
    val rewardsLoading: Boolean = false,
    // Gift card check result + any check error, and active offers
    val giftCardCheck: GiftCardCheckDto? = null,
    val giftCardCheckedCode: String = "",
    val giftCardCheckError: String? = null,
    val activeOffers: List<ActiveOfferDto> = emptyList(),
    // Invoice level
    val invoiceDiscount: Double = 0.0,
    val invoiceDiscountType: String = "fixed",
    val gstType: String = "intra-state",
    val documentType: String = "b2c",
    // State
    val isProcessing: Boolean = false,
    val paymentSuccess: Boolean = false,
    val lastInvoiceNumber: String = "",
    // What to print after a completed sale; null until a sale succeeds.
    val lastPrintData: LastPrintData? = null,
    val error: String? = null,
    val notice: String? = null,
    // Per-line price override dialog state. The draft value is kept as a string
    // so partial input like "12." survives between keystrokes.
    // `priceOverrideLineId` records which cart line is being edited.
    val priceOverrideDraft: String = "",
    val priceOverrideProductId: Long? = null,
    val priceOverrideLineId: Long? = null,
    // Dialog-open counter for the price override dialog.
    val priceOverrideEpoch: Int = 0,
    // Batch picker dialog state. `batchPickerSelection` is the highlighted
    // row before the cashier commits.
    val batchPickerProductId: Long? = null,
    val batchPickerBatches: List<BatchEntity> = emptyList(),
    val batchPickerLoading: Boolean = false,
    val batchPickerSelection: Long? = null,
    // Dialog-open counter for the batch picker (same idiom as `priceOverrideEpoch`).
    val batchPickerEpoch: Int = 0
)
