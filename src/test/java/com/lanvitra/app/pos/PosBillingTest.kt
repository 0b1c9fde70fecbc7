/*
 * Runs three counter sales end to end. Each test builds a TestShop on the backend, signs in, pulls
 * its data with syncFromDashboard, opens the POS and reads back what the server stored. The Pay
 * button's label carries the formatted total, so finding it also checks the cart's total. After
 * each sale is confirmed and the success message appears, the server's invoices are polled, as the
 * upload may land after the UI reports success.
 */
package com.lanvitra.app.pos

import com.lanvitra.app.until
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.typeInto
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The billing counter's jobs, through MainActivity and the real login, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class PosBillingTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun searchAddAndPayCashSavesTheBillOnTheServer() {
        val shop = TestShop("pos")
        shop.addProduct("Tea Leaf 250g", 100.0, 10.0, gst = 18.0)
        shop.login(app)
        app.syncFromDashboard()
        app.openPos()
        app.addBySearch("Tea Leaf 250g")
        // 100 plus 18 % GST makes the 118 that the button must show and that the bill's
        // grand_total must match.
        app.clickText("${app.str(R.string.pay)} ${DateUtils.formatCurrency(118.0)}")
        app.clickText(app.str(R.string.confirm_payment))
        app.waitForText(app.str(R.string.payment_success))
        app.until(10_000) { shop.invoices().isNotEmpty() }
        val bill = shop.invoices().single()
        assertEquals(118.0, num(bill["grand_total"]), 0.001)
        assertEquals("paid", bill["payment_status"])
        // The stock asserted at 9 is one below the 10 passed when the product was added, for the
        // one unit sold.
        assertEquals(9.0, num(shop.product("Tea Leaf 250g")!!["current_stock"]), 0.001)
    }

    @Test
    fun scannedBarcodeBillIsHeldAndRecalled() {
        val shop = TestShop("hold")
        shop.addProduct("Soap Bar", 40.0, 5.0, gst = 0.0, barcode = "8901234567890")
        shop.login(app)
        app.syncFromDashboard()
        app.openPos()
        app.typeInto(app.str(R.string.barcode_input_hint), "8901234567890")
        app.clickDesc("Add barcode")
        app.waitForText("Soap Bar")
        // The hold icon and its confirming button share a label, so the icon is found by
        // description and the button by text.
        app.clickDesc(app.str(R.string.hold_bill))
        app.clickText(app.str(R.string.hold_bill))
        app.waitForText(app.str(R.string.empty_cart))
        app.clickDesc(app.str(R.string.held_bills))
        // The held bill is recognised in the list by its total of 40.
        app.waitForText(DateUtils.formatCurrency(40.0))
        app.clickText(app.str(R.string.recall_bill))
        app.waitForText("Soap Bar")
        app.waitGone(app.str(R.string.empty_cart))
    }

    @Test
    fun customerPaysPartByGiftCardAndRestInCash() {
        val shop = TestShop("gift")
        shop.addProduct("Rice 5kg", 100.0, 10.0, gst = 0.0)
        shop.call("POST", "customers/create/", mapOf("name" to "Asha Rao", "phone" to "9876501234"))
        // The gift card is tied to the shop's name and holds 30, less than the 100 bill.
        shop.backend.addGiftCard("Shop ${shop.user}", "GC-${shop.user}", 30.0)
        shop.login(app)
        app.syncFromDashboard()
        app.openPos()
        app.clickText(app.str(R.string.change_customer))
        app.clickText("Asha Rao")
        app.addBySearch("Rice 5kg")
        app.clickText("${app.str(R.string.pay)} ${DateUtils.formatCurrency(100.0)}")
        // Several nodes show the Amount label, and only the editable one is kept. filterToOne
        // fails unless exactly one matches.
        val amount = app.onAllNodesWithText(app.str(R.string.amount)).filterToOne(hasSetTextAction())
        amount.performTextClearance()
        amount.performTextInput("70")
        app.typeInto("Gift card", "GC-${shop.user}")
        app.clickText("Check")
        app.waitForText("Balance ${DateUtils.formatCurrency(30.0)}")
        app.clickText("Use")
        app.clickText(app.str(R.string.confirm_payment))
        app.waitForText(app.str(R.string.payment_success))
        app.until(10_000) { shop.invoices().isNotEmpty() }
        val bill = shop.invoices().single()
        assertEquals("Asha Rao", bill["customer_name"])
        @Suppress("UNCHECKED_CAST")
        val paid = (bill["payments"] as List<Map<String, Any?>>).associate { it["method"] to num(it["amount"]) }
        // 70 in cash plus 30 from the card cover the 100 bill.
        assertEquals(mapOf("cash" to 70.0, "gift_card" to 30.0), paid)
        // The card's 30 is drawn in full, leaving a balance of 0.
        assertEquals(0.0, num(shop.call("GET", "gift-cards/check/?code=GC-${shop.user}")!!["balance"]), 0.001)
    }
}
