/*
 * Tests the POS pricing and payment rules by calling PosViewModel directly rather than tapping the
 * UI. pos runs each block on the UI thread once it is idle, against the ViewModel fetched from the
 * current activity. Separate pos calls let state updates settle before the next assertions. Tea
 * and Oil are local ProductEntity values that need no server. The batch and offer tests set up a
 * TestShop and sync it, so the ViewModel loads batches and offers.
 */
package com.lanvitra.app.pos

import com.lanvitra.app.until
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.ui.pos.PaymentEntry
import com.lanvitra.app.ui.pos.PosViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the billing counter rests on, through the app's own PosViewModel (from MainActivity's Hilt graph). */
@RunWith(AndroidJUnit4::class)
class PosRulesTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    private val tea = ProductEntity(id = 1, name = "Tea", sellingPrice = 100.0, gstRate = 18.0, currentStock = 10.0, unit = "pcs")
    private val oil = ProductEntity(id = 2, name = "Oil", sellingPrice = 200.0, gstRate = 5.0, currentStock = 10.0, unit = "pcs")

    /** The activity's PosViewModel; looked up each time, as signing in may recreate the activity. */
    private val vm: PosViewModel get() = app.runOnIdle { ViewModelProvider(app.activity)[PosViewModel::class.java] }

    /**
     * Unlike vm, takes a block, so several calls and assertions run in one UI-thread pass.
     */
    private fun <T> pos(block: PosViewModel.() -> T): T = app.runOnIdle { ViewModelProvider(app.activity)[PosViewModel::class.java].block() }

    @Test
    fun cartTotalsApplyLineThenBillDiscountBeforeGst() {
        pos { addToCart(tea); addToCart(tea); updateLineDiscount(0, 10.0); addToCart(oil) }
        pos {
            assertEquals(listOf(2.0, 1.0), uiState.value.cartItems.map { it.quantity })
            val t = totals()
            assertEquals(380.0, t.subtotal, 0.001)              // 2 × 100 − 10 % + 200
            assertEquals(42.4, t.gstTotal, 0.001)               // 180 × 18 % + 200 × 5 %
            assertEquals(422.4, t.grandTotal, 0.001)
        }
        // A fixed 38 is 10 % of the 380 subtotal. Tea's 180 becomes 162 with 29.16 GST, and Oil's
        // 200 becomes 180 with 9 GST, giving 342 + 38.16 = 380.16.
        pos { setInvoiceDiscount(38.0, "fixed") }
        pos { assertEquals(380.16, totals().grandTotal, 0.001) } // 10 % off every line before GST
        // 10 % of 380 is the same 38, and switching to inter-state leaves the GST total at 38.16.
        pos { setInvoiceDiscount(10.0, "percentage"); setGstType("inter-state") }
        pos { assertEquals(38.0, totals().discountAmount, 0.001); assertEquals(38.16, totals().gstTotal, 0.001) }
        // 1000 is well above the 380 subtotal.
        pos { setInvoiceDiscount(1000.0, "fixed") }
        pos { assertEquals(0.0, totals().grandTotal, 0.001) }    // a bill discount never exceeds the bill
        // A quantity of 0 removes the Oil line rather than keeping it at zero.
        pos { updateQuantity(1, 0.0) }
        pos { assertEquals(listOf("Tea"), uiState.value.cartItems.map { it.product.name }) }
    }

    @Test
    fun priceOverrideNeedsAReason() {
        pos { addToCart(tea); openPriceOverride(0); updatePriceOverrideDraft("90") }
        // A blank reason is refused: the price stays at 100 and an error is set.
        pos { confirmPriceOverride(" ") }
        pos {
            assertEquals("Enter a reason for the price change", uiState.value.error)
            assertEquals(100.0, uiState.value.cartItems[0].unitPrice, 0.0)
            confirmPriceOverride("Damaged box")
        }
        pos {
            val line = uiState.value.cartItems[0]
            assertTrue(line.isPriceOverridden)
            assertEquals("Damaged box", line.priceOverrideReason)
            assertEquals(90.0, line.totalPrice, 0.001)
            // A null priceOverrideLineId means the override dialog has closed.
            assertEquals(null, uiState.value.priceOverrideLineId)
        }
    }

    @Test
    fun paymentsShortOfTheTotalNeedACustomer() {
        // With an empty cart, opening payment only sets an error.
        pos { openPaymentDialog() }
        pos { assertEquals("Cart is empty", uiState.value.error); assertFalse(uiState.value.showPaymentDialog) }
        pos { addToCart(tea); openPaymentDialog() }
        pos {
            // The dialog opens with one cash entry for the full 118 (100 plus 18 % GST).
            assertEquals(listOf(PaymentEntry("CASH", 118.0)), uiState.value.payments)
            updatePayment(0, PaymentEntry("CASH", 50.0))
            completeSale()
        }
        pos {
            assertTrue(uiState.value.error!!.startsWith("Select a customer for a credit or part payment"))
            assertFalse(uiState.value.isProcessing)
            // The new UPI entry takes the 68 still owed, 118 − 50.
            addPayment("UPI")
        }
        pos {
            assertEquals(listOf("CASH" to 50.0, "UPI" to 68.0), uiState.value.payments.map { it.method to it.amount })
            assertEquals(0.0, totals().balance, 0.0)
            // Credit still needs a customer, even with no balance left.
            selectPaymentMethod("CREDIT")
            clearError()
            completeSale()
        }
        pos { assertTrue(uiState.value.error!!.startsWith("Select a customer")) }
    }

    @Test
    fun batchPickerListsBatchesFirstExpiryFirstAndTheChosenOneGoesOnTheLine() {
        val shop = TestShop("batch")
        val id = (shop.addProduct("Paracetamol", 20.0, 0.0, gst = 12.0)["id"] as Double).toLong()
        // B-EMPTY gets 10 and is drained to 0 below, so the picker must leave it out.
        listOf("B-LATE" to "2031-06-30", "B-NONE" to null, "B-SOON" to "2030-01-31", "B-EMPTY" to "2029-01-01").forEach { (no, exp) ->
            shop.call("POST", "stock/adjust/", mapOfNotNull("product_id" to id, "quantity" to 10.0, "batch_no" to no, "expiry_date" to exp))
        }
        shop.call("POST", "stock/adjust/", mapOf("product_id" to id, "quantity" to -10.0, "batch_no" to "B-EMPTY"))
        shop.login(app)
        app.syncFromDashboard()
        pos { onSearchQueryChange("Parac") }
        app.until(10_000) { vm.uiState.value.searchResults.isNotEmpty() }
        pos { addToCart(uiState.value.searchResults[0]) }
        // Waits until the picker has finished loading and has batches.
        app.until(10_000) { vm.uiState.value.run { !batchPickerLoading && batchPickerBatches.isNotEmpty() } }
        pos {
            // Expected order is soonest expiry first, with the batch that has no expiry last.
            assertEquals(listOf("B-SOON", "B-LATE", "B-NONE"), uiState.value.batchPickerBatches.map { it.batchNo })
            // Index 1 is B-LATE, the batch the cart line must carry.
            selectBatch(uiState.value.batchPickerBatches[1].id)
            confirmBatch()
        }
        pos { assertEquals(listOf("B-LATE"), uiState.value.cartItems.map { it.batchNo }) }
    }

    @Test
    fun offerNeedsItsMinimumBillAndBecomesTheBillDiscount() {
        val shop = TestShop("offer")
        // The offer gives 10 % off bills of at least 150.
        val id = shop.backend.addOffer("Shop ${shop.user}", "Festive 10", "percentage", 10.0, 150.0)
        shop.login(app)
        app.syncFromDashboard()
        app.until(10_000) { vm.uiState.value.activeOffers.isNotEmpty() }
        // One Tea (100, or 118 with GST) is under 150 either way, so the offer is refused.
        pos { addToCart(tea); applyOffer(id) }
        pos {
            assertTrue(uiState.value.error!!.startsWith("Festive 10 needs a bill of at least"))
            assertEquals(0.0, totals().discountAmount, 0.0)
            addToCart(tea)
            applyOffer(id)
        }
        // Two Teas make 200: 10 % is 20 off, leaving 180 plus 32.4 GST = 212.4.
        pos { assertEquals(20.0, totals().discountAmount, 0.001); assertEquals(212.4, totals().grandTotal, 0.001) }
    }

    /**
     * Drops pairs with null values, so B-NONE is posted without an expiry_date key.
     */
    private fun mapOfNotNull(vararg pairs: Pair<String, Any?>) = pairs.filter { it.second != null }.toMap()
}
