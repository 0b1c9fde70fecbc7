/*
 * Runs the point-of-sale screen. Every action reads the single PosUiState held in _uiState,
 * changes it through copies and publishes the result for the screen to observe. Totals are never
 * stored: totals() derives them from the cart, the invoice discount, the GST type and the payments
 * each time a dialog opens, a payment part is added or a sale completes. completeSale turns a
 * snapshot of the state into an InvoiceEntity, item DTOs and payment maps for InvoiceRepository,
 * then lowers stock and keeps print data for printReceipt. Held bills store cart lines as Gson
 * JSON and rebuild them from the catalogue on recall, while loadSettings supplies the settings
 * behind round-off, the invoice prefix and the rewards features.
 */
package com.lanvitra.app.ui.pos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvitra.app.data.local.dao.HeldBillDao
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.data.local.entity.HeldBillEntity
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.remote.dto.CompanySettingsDetailDto
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.data.repository.CompanyRepository
import com.lanvitra.app.data.repository.CustomerRepository
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.RewardsRepository
import com.lanvitra.app.printer.BluetoothPrinter
import com.lanvitra.app.printer.PrintItem
import com.lanvitra.app.printer.ReceiptData
import com.lanvitra.app.ui.voice.CartImportBuffer
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.util.NetworkUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Bill totals derived from the cart, the invoice discount and the payments (same rules as the server). */
data class PosTotals(
    val subtotal: Double = 0.0,
    val discountAmount: Double = 0.0,
    val gstTotal: Double = 0.0,
    val roundOff: Double = 0.0,
    val grandTotal: Double = 0.0,
    val paid: Double = 0.0
) {
    /**
     * Positive while the customer still owes money and negative when more was tendered than the
     * bill, rounded to paise; e.g. grandTotal 118.0 and paid 120.0 give -2.0.
     */
    val balance: Double get() = r2(grandTotal - paid)
}

/** One parked cart line, as kept in HeldBillEntity.itemsJson. */
private data class HeldLine(
    val productId: Long = 0,
    val quantity: Double = 1.0,
    val unitPrice: Double = 0.0,
    val discountPercent: Double = 0.0,
    val priceOverrideReason: String = "",
    val batchId: Long? = null,
    val batchNo: String = ""
)

/**
 * Rounds to two decimals by scaling to paise and rounding to the nearest whole number, e.g. 7.126
 * becomes 712.6, then 713, then 7.13; roundToLong throws for NaN.
 */
private fun r2(v: Double): Double = (v * 100).roundToLong() / 100.0

/** Recomputes the frozen total after a copy (see CartItem). */
private fun CartItem.recalc(): CartItem = copy(totalPrice = unitPrice * quantity * (1 - discountPercent / 100))

/**
 * Point of sale: product search and barcode entry, the cart (quantity, line discount, price
 * override with reason, batch), customer and rewards, invoice discount / GST / document type,
 * split payment, completing the sale through [InvoiceRepository.createInvoice] (saved locally,
 * then sent or queued), receipt printing, held bills and items handed over by voice or OCR.
 * Cart lines are addressed by their index in [PosUiState.cartItems].
 */
@HiltViewModel
class PosViewModel @Inject constructor(
    application: Application,
    private val productRepository: ProductRepository,
    private val customerRepository: CustomerRepository,
    private val invoiceRepository: InvoiceRepository,
    private val bluetoothPrinter: BluetoothPrinter,
    private val heldBillDao: HeldBillDao,
    private val cartImportBuffer: CartImportBuffer,
    private val companyRepository: CompanyRepository,
    private val rewardsRepository: RewardsRepository,
    private val networkUtils: NetworkUtils
) : AndroidViewModel(application) {

    // This is the single source of screen state. Only update and newSale assign it, so a
    // synchronous read right after either one sees the change.
    private val _uiState = MutableStateFlow(PosUiState())
    val uiState: StateFlow<PosUiState> = _uiState.asStateFlow()

    // Keeps the DAO flow of parked bills active while the screen collects it and for five seconds
    // after the last collector leaves, so a brief resubscription does not restart the query; it
    // starts as an empty list.
    val heldBills: StateFlow<List<HeldBillEntity>> = heldBillDao.getAllHeldBills()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val gson = Gson()
    // Stays null until loadSettings applies cached or fetched settings; while null, totals()
    // applies no round-off and completeSale uses the INV prefix.
    private var settings: CompanySettingsDetailDto? = null
    // Kept so that each new product query cancels the previous lookup, and an older, slower result
    // cannot overwrite newer results.
    private var searchJob: Job? = null
    // Same role as searchJob, but for the customer search.
    private var customerSearchJob: Job? = null
    // Holds the product whose batch picker is open. confirmBatch needs the whole entity, while the
    // UI state keeps only its id.
    private var batchProduct: ProductEntity? = null
    // Creation time of the last saved invoice, used as the receipt time. It lives outside
    // PosUiState, so newSale does not reset it.
    private var lastSaleAt: Long = 0L

    init { loadSettings() }

    // Applies block to the current value and publishes the result. Because it reads _uiState.value
    // at call time, a coroutine that calls it after suspending builds on any changes made in the
    // meantime.
    private fun update(block: PosUiState.() -> PosUiState) { _uiState.value = _uiState.value.block() }

    private fun loadSettings() {
        viewModelScope.launch {
            // Cached settings are applied first so the flags and round-off are available at once.
            // Fetched settings then replace them only if the request succeeds.
            companyRepository.cachedSettings()?.settings?.let { applySettings(it) }
            companyRepository.fetchSettings().onSuccess { it.settings?.let { s -> applySettings(s) } }
            // Checked after both settings steps so it sees the freshest offers flag. Offers are
            // not loaded again if the flag is switched on later.
            if (_uiState.value.rewardFlags.offers) {
                rewardsRepository.activeOffers().onSuccess { update { copy(activeOffers = it.rows) } }
            }
        }
    }

    private fun applySettings(s: CompanySettingsDetailDto) {
        settings = s
        // Copies the reward flags into the UI state, where loadSettings, loadCustomerRewards and
        // the screen read them; the full settings object stays in the private field for totals and
        // numbering.
        update { copy(rewardFlags = s.rewardFlags()) }
    }

    // ─── Totals ───────────────────────────────────────────────────────────────

    fun totals(state: PosUiState = _uiState.value): PosTotals {
        // Each line total already includes that line's own discount, so this subtotal is taken
        // after line discounts and before the invoice discount.
        val subtotal = state.cartItems.sumOf { it.totalPrice }
        // A percentage discount is clamped to 0–100 percent of the subtotal, and a fixed one to at
        // most the subtotal; e.g. 10 percent of 500.0 gives 50.0, and a fixed 600 on 500.0 gives
        // 500.0.
        val discount = if (state.invoiceDiscountType == "percentage") subtotal * state.invoiceDiscount.coerceIn(0.0, 100.0) / 100
            else state.invoiceDiscount.coerceIn(0.0, subtotal)
        // Spreads the invoice discount over the lines in proportion to their totals; e.g. subtotal
        // 500 with discount 50 gives a factor of 0.9. An empty cart or a zero subtotal gives 0 and
        // avoids dividing by zero.
        val factor = if (subtotal > 0) (subtotal - discount) / subtotal else 0.0
        var taxable = 0.0
        var gst = 0.0
        state.cartItems.forEach { line ->
            val tx = r2(line.totalPrice * factor)
            taxable += tx
            // An inter-state bill rounds one tax amount per line. An intra-state bill rounds the
            // half-rate amount and doubles it, which stands for the two separate heads; e.g.
            // taxable 90.0 at 18% gives 16.2 either way (8.1 twice).
            gst += if (state.gstType == "inter-state") r2(tx * line.product.gstRate / 100) else 2 * r2(tx * line.product.gstRate / 200)
        }
        // The grand total is built from the rounded per-line taxable amounts plus GST, not from
        // subtotal minus discount, so it matches the per-line figures.
        var grand = r2(taxable + gst)
        var roundOff = 0.0
        // Moves the grand total to the nearest whole rupee and keeps the difference, e.g. 117.6
        // gives roundOff 0.4 and grand total 118.0; Math.round rounds .5 upward.
        if (settings?.roundOffEnabled == true) {
            roundOff = r2(Math.round(grand) - grand)
            grand = r2(grand + roundOff)
        }
        // The paid figure sums every part, CREDIT entries included. discountAmount is the clamped
        // invoice discount only, not the line discounts.
        return PosTotals(r2(subtotal), r2(discount), r2(gst), roundOff, grand, r2(state.payments.sumOf { it.amount }))
    }

    // ─── Search and barcode ───────────────────────────────────────────────────

    fun onSearchQueryChange(query: String) {
        update { copy(searchQuery = query) }
        // Cancels the previous lookup so that only the latest query writes results.
        searchJob?.cancel()
        // A blank query clears the results at once and starts no lookup.
        if (query.isBlank()) { update { copy(searchResults = emptyList()) }; return }
        searchJob = viewModelScope.launch {
            // first() takes one snapshot of the search flow, so the results do not follow later
            // catalogue changes.
            val results = productRepository.searchProducts(query.trim()).first()
            update { copy(searchResults = results) }
        }
    }

    fun onBarcodeScanned(code: String) {
        val barcode = code.trim()
        // Scans that are empty after trimming are ignored.
        if (barcode.isEmpty()) return
        viewModelScope.launch {
            val product = productRepository.getProductByBarcode(barcode)
            // When the product is found, the search text and results are cleared so the screen is
            // ready for the next scan.
            if (product == null) update { copy(error = "Product not found: $barcode") }
            else { addToCart(product); update { copy(searchQuery = "", searchResults = emptyList()) } }
        }
    }

    // ─── Cart ─────────────────────────────────────────────────────────────────

    /** Adds one unit of [product]; batch-tracked products open the batch picker first. */
    fun addToCart(product: ProductEntity) {
        // Batches are fetched by server id, so a batch-tracked product without one goes in as a
        // plain line with no batch.
        if (product.batchTrackingEnabled && product.serverId != null) openBatchPicker(product)
        else addLine(product, null, "")
    }

    // Merges into an existing line with the same product id and batch id (and, when a price is
    // given, the same unit price) by adding the quantity; otherwise it appends a new line at the
    // given price or at the selling price. E.g. scanning the same unbatched item twice gives one
    // line with quantity 2.
    private fun addLine(product: ProductEntity, batchId: Long?, batchNo: String, quantity: Double = 1.0, unitPrice: Double? = null) {
        val items = _uiState.value.cartItems
        val i = items.indexOfFirst { it.product.id == product.id && it.batchId == batchId && (unitPrice == null || it.unitPrice == unitPrice) }
        // The merged line goes through recalc because totalPrice is stored on the line and would
        // otherwise keep the old quantity.
        val updated = if (i >= 0) items.mapIndexed { idx, it -> if (idx == i) it.copy(quantity = it.quantity + quantity).recalc() else it }
            else items + CartItem(product = product, quantity = quantity, unitPrice = unitPrice ?: product.sellingPrice,
                batchId = batchId, batchNo = batchNo)
        // Stock is checked over all lines of the product, across batches and prices. Going over
        // only sets a notice and never blocks the add.
        val inCart = updated.filter { it.product.id == product.id }.sumOf { it.quantity }
        update {
            // paymentSuccess is reset so the finished-sale state clears as soon as the next bill
            // starts.
            copy(cartItems = updated, paymentSuccess = false,
                notice = if (inCart > product.currentStock) "${product.name}: only ${product.currentStock} in stock" else notice)
        }
    }

    fun updateQuantity(index: Int, quantity: Double) {
        // A quantity of zero or less removes the line instead, so the cart never holds a line with
        // a non-positive quantity.
        if (quantity <= 0.0) { removeFromCart(index); return }
        update { copy(cartItems = cartItems.mapIndexed { i, it -> if (i == index) it.copy(quantity = quantity).recalc() else it }) }
    }

    fun updateLineDiscount(index: Int, percent: Double) {
        // Clamped to 0–100 so the line total stays between zero and unit price times quantity.
        update { copy(cartItems = cartItems.mapIndexed { i, it -> if (i == index) it.copy(discountPercent = percent.coerceIn(0.0, 100.0)).recalc() else it }) }
    }

    fun removeFromCart(index: Int) {
        // Every later line moves down one index after a removal.
        update { copy(cartItems = cartItems.filterIndexed { i, _ -> i != index }) }
    }

    fun clearCart() {
        // Payments, the invoice discount and the gift card check go with the cart. The customer,
        // GST type and document type are kept.
        update { copy(cartItems = emptyList(), payments = emptyList(), invoiceDiscount = 0.0, giftCardCheck = null, giftCardCheckedCode = "", giftCardCheckError = null) }
    }

    // ─── Price override ───────────────────────────────────────────────────────

    fun openPriceOverride(index: Int) {
        // An index outside the cart does nothing.
        val line = _uiState.value.cartItems.getOrNull(index) ?: return
        update {
            // The line is recorded by its cart index. The epoch increases on every open, so each
            // opening has a distinct value even for the same line.
            copy(priceOverrideLineId = index.toLong(), priceOverrideProductId = line.product.id,
                priceOverrideDraft = plain(line.unitPrice), priceOverrideEpoch = priceOverrideEpoch + 1)
        }
    }

    fun updatePriceOverrideDraft(value: String) {
        update { copy(priceOverrideDraft = value.filter { it.isDigit() || it == '.' }.take(10)) }
    }

    /** Applies the draft price to the line; a price other than the catalogue price needs a reason. */
    fun confirmPriceOverride(reason: String) {
        val s = _uiState.value
        // Does nothing when no override is open. If the line has since left the cart, the dialog
        // just closes.
        val index = s.priceOverrideLineId?.toInt() ?: return
        val line = s.cartItems.getOrNull(index) ?: return dismissPriceOverride()
        val price = s.priceOverrideDraft.toDoubleOrNull()
        // Unparsable, negative, infinite or NaN drafts are rejected with an error, and the dialog
        // stays open.
        if (price == null || price < 0.0 || !price.isFinite()) { update { copy(error = "Enter a valid price") }; return }
        // The price is compared with the catalogue price, not the current one. Setting a line back
        // to the catalogue price therefore needs no reason and clears the stored reason.
        val overridden = price != line.cataloguePrice
        if (overridden && reason.isBlank()) { update { copy(error = "Enter a reason for the price change") }; return }
        update {
            copy(cartItems = cartItems.mapIndexed { i, it ->
                if (i == index) it.copy(unitPrice = price, priceOverrideReason = if (overridden) reason.trim() else "").recalc() else it
            }, priceOverrideLineId = null, priceOverrideProductId = null, priceOverrideDraft = "")
        }
    }

    fun dismissPriceOverride() {
        // Only closes the dialog; the line keeps its price.
        update { copy(priceOverrideLineId = null, priceOverrideProductId = null, priceOverrideDraft = "") }
    }

    // ─── Batch picker ─────────────────────────────────────────────────────────

    fun openBatchPicker(product: ProductEntity) {
        // Without a server id there are no batches to fetch, so a plain line is added.
        val serverId = product.serverId ?: return addLine(product, null, "")
        batchProduct = product
        // Clears any previous list and selection and marks loading; the epoch increases so each
        // opening is distinct.
        update {
            copy(batchPickerProductId = product.id, batchPickerBatches = emptyList(), batchPickerLoading = true,
                batchPickerSelection = null, batchPickerEpoch = batchPickerEpoch + 1)
        }
        viewModelScope.launch {
            // A failed fetch counts as no batches. Only active batches with stock remain, ordered
            // by expiryDate ascending, with undated batches last.
            val batches = productRepository.getProductBatches(serverId).getOrDefault(emptyList())
                .filter { it.isActive && it.quantity > 0 }
                .sortedWith(compareBy(nullsLast()) { it.expiryDate })
            update { copy(batchPickerBatches = batches, batchPickerLoading = false) }
        }
    }

    /** null = automatic (first expiry first, picked when the sale is saved). */
    fun selectBatch(batchId: Long?) { update { copy(batchPickerSelection = batchId) } }

    fun confirmBatch() {
        // Without a remembered product the picker just closes.
        val product = batchProduct ?: return dismissBatchPicker()
        val s = _uiState.value
        // A null or unmatched selection leaves batch null, so the line gets no batch id and an
        // empty batch number. Lines with different batch ids never merge in addLine.
        val batch = s.batchPickerBatches.firstOrNull { it.id == s.batchPickerSelection }
        addLine(product, batch?.id, batch?.batchNo.orEmpty())
        dismissBatchPicker()
    }

    fun dismissBatchPicker() {
        // Clears both the remembered product and the picker state, so a late confirm finds nothing
        // to add.
        batchProduct = null
        update { copy(batchPickerProductId = null, batchPickerBatches = emptyList(), batchPickerLoading = false, batchPickerSelection = null) }
    }

    // ─── Customer and rewards ─────────────────────────────────────────────────

    fun setShowCustomerSearch(show: Boolean) {
        update { copy(showCustomerSearch = show, customerSearchQuery = "", customerSearchResults = emptyList()) }
        // Opening the search immediately lists customers for the blank query.
        if (show) onCustomerSearchQueryChange("")
    }

    fun onCustomerSearchQueryChange(query: String) {
        update { copy(customerSearchQuery = query) }
        customerSearchJob?.cancel()
        customerSearchJob = viewModelScope.launch {
            // A blank query lists the first 50 of all customers; otherwise the trimmed text is
            // searched. The previous job is cancelled, so the results follow the last keystroke.
            val results = if (query.isBlank()) customerRepository.getAllCustomers().first().take(50)
                else customerRepository.searchCustomers(query.trim()).first()
            update { copy(customerSearchResults = results) }
        }
    }

    fun selectCustomer(customer: CustomerEntity) {
        // Payments whose method is not in PLAIN_METHODS (such as WALLET or LOYALTY) are dropped
        // because they drew on the previous customer. The old rewards are cleared before the new
        // ones load.
        update { copy(selectedCustomer = customer, showCustomerSearch = false, customerRewards = null, payments = payments.filter { it.method in PLAIN_METHODS }) }
        loadCustomerRewards(customer)
    }

    /** Back to the walk-in customer. */
    fun clearCustomer() {
        // Drops the same customer-bound payment parts as selectCustomer.
        update { copy(selectedCustomer = null, customerRewards = null, payments = payments.filter { it.method in PLAIN_METHODS }) }
    }

    private fun loadCustomerRewards(customer: CustomerEntity) {
        val flags = _uiState.value.rewardFlags
        // Nothing loads for a customer without a server id, or when both loyalty and wallet are
        // switched off.
        val serverId = customer.serverId ?: return
        if (!flags.loyalty && !flags.wallet) return
        viewModelScope.launch {
            update { copy(rewardsLoading = true) }
            val result = rewardsRepository.customerRewards(serverId)
            update {
                // If another customer was picked while the request ran, the result is discarded so
                // it cannot attach to the wrong customer; only the loading flag is cleared.
                if (selectedCustomer?.id != customer.id) copy(rewardsLoading = false)
                else copy(rewardsLoading = false, customerRewards = result.getOrNull(),
                    error = result.exceptionOrNull()?.let { "Rewards: ${it.message}" } ?: error)
            }
        }
    }

    fun checkGiftCard(code: String) {
        val c = code.trim()
        // Codes that are empty after trimming are ignored.
        if (c.isEmpty()) return
        viewModelScope.launch {
            // The previous result is cleared and the code being checked is recorded before the
            // request starts.
            update { copy(giftCardCheck = null, giftCardCheckedCode = c, giftCardCheckError = null) }
            rewardsRepository.checkGiftCard(c)
                .onSuccess { card ->
                    update {
                        // A card that comes back with an error or an inactive status is still
                        // stored in giftCardCheck but flagged. addPayment uses its code as a
                        // reference only when the card is active.
                        copy(giftCardCheck = card, giftCardCheckError = when {
                            card.error != null -> card.error
                            // A blank status is shown as "not active".
                            !card.isActive -> "Gift card is ${card.status.ifBlank { "not active" }}"
                            else -> null
                        })
                    }
                }
                .onFailure { e -> update { copy(giftCardCheckError = e.message ?: "Could not check gift card") } }
        }
    }

    // ─── Invoice level ────────────────────────────────────────────────────────

    /** [type] is "fixed" (rupees) or "percentage". */
    fun setInvoiceDiscount(value: Double, type: String) {
        // Negative values become 0, and any type other than percentage is treated as fixed. The
        // upper clamp is applied later, in totals().
        update { copy(invoiceDiscount = value.coerceAtLeast(0.0), invoiceDiscountType = if (type == "percentage") "percentage" else "fixed") }
    }

    // Any value other than inter-state means intra-state.
    fun setGstType(type: String) { update { copy(gstType = if (type == "inter-state") "inter-state" else "intra-state") } }

    /** "b2c", "b2b", "proforma" or "dc" (delivery challan). */
    fun setDocumentType(type: String) { update { copy(documentType = type) } }

    /** Applies an active offer as the invoice discount. */
    fun applyOffer(offerId: Long) {
        val offer = _uiState.value.activeOffers.firstOrNull { it.id == offerId } ?: return
        // The minimum bill is checked against the subtotal after line discounts and before any
        // invoice discount.
        val subtotal = totals().subtotal
        if (subtotal < offer.minBillAmount) { update { copy(error = "${offer.name} needs a bill of at least ${DateUtils.formatCurrency(offer.minBillAmount)}") }; return }
        // A flat offer gives its value; any other type takes a percentage of the subtotal, capped
        // by maxDiscount. E.g. 10% of 1200 with a cap of 100 gives 100.
        val amount = if (offer.offerType == "flat") offer.value else subtotal * offer.value / 100
        // Stored as a fixed amount, so it replaces any earlier invoice discount and does not
        // follow later changes to the cart.
        setInvoiceDiscount(r2(offer.maxDiscount?.let { minOf(it, amount) } ?: amount), "fixed")
        update { copy(notice = "Offer applied: ${offer.name}") }
    }

    // ─── Payment ──────────────────────────────────────────────────────────────

    fun openPaymentDialog() {
        // An empty cart never opens the dialog.
        if (_uiState.value.cartItems.isEmpty()) { update { copy(error = "Cart is empty") }; return }
        // Computed first so a single payment part gets the current grand total, which may have
        // changed since it was created.
        val grand = totals().grandTotal
        update {
            copy(showPaymentDialog = true,
                // A single payment follows the current total; a split stays as the cashier left it.
                payments = if (payments.size <= 1) listOf(PaymentEntry(selectedPaymentMethod, if (selectedPaymentMethod == "CREDIT") 0.0 else grand)) else payments)
        }
    }

    fun dismissPaymentDialog() { update { copy(showPaymentDialog = false) } }

    /** One-method payment of the whole bill. */
    fun selectPaymentMethod(method: String) {
        val grand = totals().grandTotal
        // Replaces all parts with one. CREDIT starts at 0, so the whole bill remains owed.
        update { copy(selectedPaymentMethod = method, payments = listOf(PaymentEntry(method, if (method == "CREDIT") 0.0 else grand))) }
    }

    /** Adds a split part paying the remaining balance. */
    fun addPayment(method: String) {
        val t = totals()
        // A gift card part carries the checked code only when that card is active. An empty
        // reference then blocks completeSale.
        val reference = if (method == "GIFT_CARD") _uiState.value.giftCardCheck?.takeIf { it.isActive }?.code.orEmpty() else ""
        // Gift card and wallet parts are capped by the available balance; other methods take the
        // whole remaining balance. E.g. balance 300 with wallet 120 gives a 120 part, and a
        // balance already covered gives 0.
        val cap = when (method) {
            "GIFT_CARD" -> _uiState.value.giftCardCheck?.balanceAmount() ?: 0.0
            "WALLET" -> _uiState.value.customerRewards?.wallet()?.toDouble() ?: 0.0
            else -> Double.MAX_VALUE
        }
        update { copy(payments = payments + PaymentEntry(method, r2(minOf(cap, t.balance.coerceAtLeast(0.0))), reference)) }
    }

    fun updatePayment(index: Int, entry: PaymentEntry) {
        // Replaces the part as given, with no cap or check; completeSale checks the payments
        // later.
        update { copy(payments = payments.mapIndexed { i, it -> if (i == index) entry else it }) }
    }

    /** Redeems loyalty points as a payment part worth their rupee value. */
    fun redeemPoints(points: Int) {
        val rewards = _uiState.value.customerRewards ?: return
        // The points must be positive and no more than the customer holds, and they must also meet
        // the minimum.
        if (points <= 0 || points > rewards.loyaltyPoints) { update { copy(error = "Only ${rewards.loyaltyPoints} points available") }; return }
        if (points < rewards.minRedeemPoints) { update { copy(error = "Redeem at least ${rewards.minRedeemPoints} points") }; return }
        val value = rewards.rupeesForPoints(points).toDouble()
        // Any earlier LOYALTY part is replaced, so a bill carries one redemption. The point count
        // travels in the entry and is sent in the payment maps.
        update { copy(payments = payments.filter { it.method != "LOYALTY" } + PaymentEntry("LOYALTY", value, "", points)) }
    }

    // Later parts move down one index.
    fun removePayment(index: Int) { update { copy(payments = payments.filterIndexed { i, _ -> i != index }) } }

    // ─── Complete the sale ────────────────────────────────────────────────────

    fun completeSale() {
        val s = _uiState.value
        // Ignores repeated taps while a save is running.
        if (s.isProcessing) return
        if (s.cartItems.isEmpty()) { update { copy(error = "Cart is empty") }; return }
        val t = totals(s)
        // Zero-amount parts are dropped unless they redeem points.
        val payments = s.payments.filter { it.amount > 0.0 || it.points > 0 }
        // CREDIT parts never count as paid.
        val paid = payments.filter { it.method != "CREDIT" }.sumOf { it.amount }
        // A half-paisa tolerance absorbs floating-point error; e.g. 99.999 paid on 100.0 is not
        // credit, but 99.99 paid is.
        val credit = paid + 0.005 < t.grandTotal
        // An unpaid balance needs a named customer to owe it.
        if (credit && s.selectedCustomer == null) {
            update { copy(error = "Select a customer for a credit or part payment (short by ${DateUtils.formatCurrency(t.grandTotal - paid)})") }
            return
        }
        if (payments.any { it.method == "GIFT_CARD" && it.reference.isBlank() }) { update { copy(error = "Check the gift card first") }; return }
        // Set before the coroutine starts, so a second call returns at the guard above.
        update { copy(isProcessing = true, error = null) }
        viewModelScope.launch {
            val customer = s.selectedCustomer
            // Distinct lower-case methods of the paid parts, so two CASH parts still give cash
            // rather than split.
            val methods = payments.filter { it.method != "CREDIT" }.map { it.method.lowercase() }.distinct()
            val method = when {
                methods.isEmpty() -> "credit"
                methods.size > 1 -> "split"
                else -> methods.first()
            }
            // Fully paid gives paid; some payment with a balance left gives partial; nothing paid
            // gives unpaid.
            val status = when { !credit -> "paid"; paid > 0.0 -> "partial"; else -> "unpaid" }
            val now = System.currentTimeMillis()
            // A blank or missing prefix falls back to INV. The number is the prefix, a dash and 15
            // digits running from the two-digit year to the milliseconds, in the device's time
            // zone.
            val prefix = settings?.invoicePrefix?.ifBlank { null } ?: "INV"
            // To the millisecond: the server takes a second bill of this device under the same number for a resend.
            val invoice = InvoiceEntity(
                invoiceNumber = "$prefix-" + SimpleDateFormat("yyMMddHHmmssSSS", Locale.ROOT).format(Date(now)),
                customerName = customer?.name ?: "Walk-in Customer",
                customerPhone = customer?.phone.orEmpty(),
                customerAddress = customer?.address.orEmpty(),
                grandTotal = t.grandTotal, subtotal = t.subtotal, gstTotal = t.gstTotal, gstType = s.gstType,
                discount = t.discountAmount, paymentMethod = method, paymentStatus = status,
                invoiceType = s.documentType, createdAt = now
            )
            // Each item's discountAmount is what its line discount took off unit price times
            // quantity, e.g. 2 × 50 at 10% gives a total of 90 and a discount of 10. The invoice
            // discount is not split into the items here.
            val items = s.cartItems.map {
                InvoiceItemDto(
                    productId = it.product.id, productName = it.product.name, hsnCode = it.product.hsnCode,
                    gstRate = it.product.gstRate, quantity = it.quantity, unitPrice = it.unitPrice,
                    discountPercent = it.discountPercent, discountAmount = r2(it.unitPrice * it.quantity - it.totalPrice),
                    totalPrice = r2(it.totalPrice), priceOverrideReason = it.priceOverrideReason, priceOverridden = it.isPriceOverridden
                )
            }
            // CREDIT parts are not sent, and method names are lower-cased to match the invoice's
            // payment method.
            val paymentMaps = payments.filter { it.method != "CREDIT" }.map {
                mapOf("method" to it.method.lowercase(), "amount" to it.amount, "reference" to it.reference, "points" to it.points)
            }
            invoiceRepository.createInvoice(invoice, items, paymentMaps)
                .onSuccess { saved ->
                    s.cartItems.forEach { productRepository.decrementStock(it.product.id, it.quantity) }
                    // Stock has already been lowered for each line. Re-reading the saved row shows
                    // whether it reached the server or was only queued, and that choice picks the
                    // notice below.
                    val sent = invoiceRepository.getInvoiceById(saved.id)?.synced == true
                    lastSaleAt = saved.createdAt
                    // Print data comes from the snapshot s taken before the save. The cart,
                    // payments, customer, discount, gift card check and search are cleared, but
                    // the GST type, document type and selected payment method stay for the next
                    // bill.
                    update {
                        copy(
                            isProcessing = false, paymentSuccess = true, showPaymentDialog = false,
                            lastInvoiceNumber = saved.invoiceNumber,
                            lastPrintData = LastPrintData(
                                customerName = saved.customerName, customerPhone = saved.customerPhone,
                                items = s.cartItems.map { PrintItem(it.product.name, it.quantity, it.unitPrice, r2(it.totalPrice), it.product.hsnCode, it.product.gstRate) },
                                subtotal = t.subtotal, gstTotal = t.gstTotal, grandTotal = t.grandTotal,
                                paymentMethod = method, paymentStatus = status, invoiceType = s.documentType, discount = t.discountAmount
                            ),
                            notice = if (sent) "Bill ${saved.invoiceNumber} saved"
                                else if (networkUtils.isNetworkAvailable()) "Bill ${saved.invoiceNumber} saved — the server didn't answer, it will sync later"
                                else "Bill ${saved.invoiceNumber} saved offline — it will sync when online",
                            cartItems = emptyList(), payments = emptyList(), selectedCustomer = null, customerRewards = null,
                            invoiceDiscount = 0.0, giftCardCheck = null, giftCardCheckedCode = "", giftCardCheckError = null,
                            searchQuery = "", searchResults = emptyList()
                        )
                    }
                }
                .onFailure { e -> update { copy(isProcessing = false, error = "Could not save bill: ${e.message}") } }
        }
    }

    /** Prints (or reprints) the last completed sale. */
    fun printReceipt() {
        val s = _uiState.value
        // Nothing can print before a sale has completed.
        val data = s.lastPrintData ?: run { update { copy(error = "No bill to print yet") }; return }
        viewModelScope.launch {
            // Built from the stored print data, with lastSaleAt as the time, so a reprint shows
            // the original sale time.
            val receipt = ReceiptData(
                invoiceNumber = s.lastInvoiceNumber, customerName = data.customerName, customerPhone = data.customerPhone,
                items = data.items, subtotal = data.subtotal, gstTotal = data.gstTotal, grandTotal = data.grandTotal,
                paymentMethod = data.paymentMethod, paymentStatus = data.paymentStatus,
                dateTime = DateUtils.formatDateTime(lastSaleAt), discount = data.discount, invoiceType = data.invoiceType
            )
            val ok = bluetoothPrinter.printReceipt(receipt)
            // A false result from the printer is reported as an error with a hint to pair a
            // printer.
            update { if (ok) copy(notice = "Receipt sent to printer") else copy(error = "Printer not connected — pair a printer in Settings") }
        }
    }

    /** Starts the next bill; the last sale stays available for reprint. */
    fun newSale() {
        val s = _uiState.value
        // Builds a fresh state that keeps only the reward flags, the offers and the last sale's
        // number and print data. Everything else returns to the PosUiState defaults.
        _uiState.value = PosUiState(rewardFlags = s.rewardFlags, activeOffers = s.activeOffers,
            lastInvoiceNumber = s.lastInvoiceNumber, lastPrintData = s.lastPrintData)
    }

    fun clearError() { update { copy(error = null) } }
    fun clearNotice() { update { copy(notice = null) } }

    // ─── Held bills ───────────────────────────────────────────────────────────

    fun holdBill(notes: String = "") {
        val s = _uiState.value
        if (s.cartItems.isEmpty()) { update { copy(error = "Cart is empty") }; return }
        val t = totals(s)
        // Only product ids and line fields are stored, not the products themselves, so a recall
        // reads the current catalogue data.
        val lines = s.cartItems.map { HeldLine(it.product.id, it.quantity, it.unitPrice, it.discountPercent, it.priceOverrideReason, it.batchId, it.batchNo) }
        viewModelScope.launch {
            // The customer is kept by name and phone only. The raw invoice discount is kept with
            // its type, so a recall restores it as entered.
            heldBillDao.insertHeldBill(
                HeldBillEntity(
                    customerName = s.selectedCustomer?.name ?: "Walk-in Customer", customerPhone = s.selectedCustomer?.phone.orEmpty(),
                    itemsJson = gson.toJson(lines), subtotal = t.subtotal, discount = s.invoiceDiscount,
                    discountType = s.invoiceDiscountType, gstTotal = t.gstTotal, grandTotal = t.grandTotal, notes = notes.trim()
                )
            )
            // The screen is reset only after the insert has returned.
            newSale()
            update { copy(notice = "Bill held") }
        }
    }

    /** Replaces the cart with a held bill and removes it from the held list. */
    fun recallBill(id: Long) {
        viewModelScope.launch {
            // A missing bill reports an error and leaves the current cart untouched.
            val bill = heldBillDao.getHeldBillById(id) ?: run { update { copy(error = "Held bill not found") }; return@launch }
            val lines: List<HeldLine> = try {
                // JSON that fails to parse, or parses to null, gives an empty cart instead of an
                // exception.
                gson.fromJson(bill.itemsJson, object : TypeToken<List<HeldLine>>() {}.type) ?: emptyList()
            } catch (e: Exception) { emptyList() }
            // Counts lines whose product is no longer in the catalogue; those lines are skipped.
            var missing = 0
            val cart = lines.mapNotNull { l ->
                val product = productRepository.getProductById(l.productId) ?: run { missing++; null }
                product?.let {
                    CartItem(product = it, quantity = l.quantity, unitPrice = l.unitPrice, discountPercent = l.discountPercent,
                        priceOverrideReason = l.priceOverrideReason, batchId = l.batchId, batchNo = l.batchNo)
                }
            }
            // Walk-in bills with no phone get no customer. Any other bill looks the customer up
            // again by name; the saved phone is not used for the lookup.
            val customer = if (bill.customerPhone.isBlank() && bill.customerName == "Walk-in Customer") null
                else customerRepository.getCustomerByName(bill.customerName)
            // Everything is reset first, so recalling replaces the current cart rather than
            // merging with it.
            newSale()
            update {
                copy(cartItems = cart, selectedCustomer = customer, invoiceDiscount = bill.discount, invoiceDiscountType = bill.discountType,
                    notice = if (missing > 0) "Bill recalled — $missing item(s) no longer in the catalogue" else "Bill recalled")
            }
            // Rewards load only after the customer is set, so the check against selectedCustomer
            // in loadCustomerRewards passes.
            customer?.let { loadCustomerRewards(it) }
            // The held bill is deleted only after its cart has been restored.
            heldBillDao.deleteHeldBillById(id)
        }
    }

    fun deleteHeldBill(id: Long) {
        // Removes the bill without touching the current cart.
        viewModelScope.launch { heldBillDao.deleteHeldBillById(id) }
    }

    // ─── Items from voice / OCR ───────────────────────────────────────────────

    /** Takes what voice or OCR staged; the screen calls it each time it is shown. */
    fun importFromBuffer() {
        val picked = cartImportBuffer.takeItems()
        val notice = cartImportBuffer.takeNotice()
        // Returns early when neither items nor a notice were staged.
        if (picked.isEmpty() && notice == null) return
        viewModelScope.launch {
            val missing = ArrayList<String>()
            picked.forEach { item ->
                val product = item.productId?.let { productRepository.getProductById(it) }
                // Items with no product id, or whose product is missing, are listed by name. Found
                // items go through addLine at their own quantity and price, so they merge only
                // with an unbatched line of the same product and the same unit price.
                if (product == null) missing.add(item.name)
                else addLine(product, null, "", item.quantity, item.unitPrice)
            }
            update {
                // A staged notice takes the place of the added count. A not-found list is joined
                // after it with a bullet, e.g. 3 staged with 1 missing gives "Added 2 item(s) •
                // Not found: " followed by that name.
                copy(paymentSuccess = false, notice = listOfNotNull(notice ?: if (picked.isNotEmpty()) "Added ${picked.size - missing.size} item(s)" else null,
                    missing.takeIf { it.isNotEmpty() }?.let { "Not found: ${it.joinToString()}" }).joinToString(" • "))
            }
        }
    }

    // Shows whole numbers without a decimal part for the price draft, e.g. 250.0 becomes 250,
    // while 99.5 stays 99.5.
    private fun plain(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

    private companion object {
        // These methods survive a change of customer. Any other method, such as WALLET or LOYALTY,
        // is dropped by selectCustomer and clearCustomer.
        val PLAIN_METHODS = setOf("CASH", "CARD", "UPI", "CREDIT", "GIFT_CARD")
    }
}
