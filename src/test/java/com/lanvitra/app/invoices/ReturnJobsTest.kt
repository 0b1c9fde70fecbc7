package com.lanvitra.app.invoices

import com.lanvitra.app.until
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sales returns: made from a bill, listed from the server; the quantity never goes past what was billed. */
@RunWith(AndroidJUnit4::class)
class ReturnJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * Waits for the return screen's "Billed " text before returning, so the callers' taps land on
     * that screen.
     */
    private fun startReturn(shop: Shop, bill: Map<String, Any?>) {
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(bill["invoice_number"] as String)
        app.onAllNodes(hasContentDescription(bill["invoice_number"] as String))[0].performClick()
        app.click(app.str(R.string.create_return))
        app.waitForText("Billed ")
    }

    /**
     * single() on both the returns list and its items fails unless exactly one return with exactly
     * one line was stored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun returnedLine(shop: Shop) = (shop.rows("returns/").single()["items"] as List<Map<String, Any?>>).single()

    /** The products cached on this device have other local ids than on the server (one was deleted there first). */
    @Test
    fun returnIsMadeFromTheBillAndListed() {
        val shop = Shop("ret")
        // Creating and then deleting a product shifts the server's ids, so they no longer line up
        // with the ids the device assigns.
        shop.call("DELETE", "products/${shop.product("Old stock", 10.0)}/")
        val tea = shop.product("Tea 250g", 100.0)
        shop.product("Coffee 100g", 80.0)
        val bill = shop.bill(tea, 3.0, 100.0, method = "cash")
        startReturn(shop, bill)
        // Refetches the product cache while the return screen is open. The check at the server
        // then shows that the return still names the server's id for Tea.
        runBlocking { appSingleton<ProductRepository>("productRepositoryProvider").fetchAndCacheProducts() }
        // One tap takes the quantity from 0 to 1, the value asserted below.
        app.onNode(hasContentDescription("More")).performClick()
        app.click(app.str(R.string.refund))
        app.until(15_000) { shop.rows("returns/").isNotEmpty() }
        assertEquals(tea, (returnedLine(shop)["product_id"] as Number).toLong())
        assertEquals(1.0, returnedLine(shop)["quantity"] as Double, 0.001)

        app.waitForText("Share PDF")
        // Presses Back until the Menu icon shows, however many screens the refund opened.
        while (app.onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isEmpty()) { app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }; app.waitForIdle() }
        app.openFromMenu("Returns")
        app.waitForText(shop.rows("returns/").single()["return_number"] as String)
        app.waitForText("Tea 250g × 1")
    }

    @Test
    fun returnQuantityStopsAtTheBilledQuantity() {
        val shop = Shop("ret")
        // 2.5 billed: whole steps stop at 2, never past the bill.
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.5, 100.0, method = "cash")
        startReturn(shop, bill)
        // Four taps would reach 4, but the count stops at 2, the last whole step under 2.5.
        repeat(4) { app.onNode(hasContentDescription("More")).performClick() }
        app.onNode(hasText("2")).assertExists()
        app.click(app.str(R.string.refund))
        app.until(15_000) { shop.rows("returns/").isNotEmpty() }
        assertEquals(2.0, returnedLine(shop)["quantity"] as Double, 0.001)
    }
}
