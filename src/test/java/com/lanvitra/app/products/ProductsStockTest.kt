/*
 * Tests the product and stock screens end to end. Each test seeds a fresh TestShop over HTTP,
 * signs in, syncs, works the UI, then checks the server's copy through TestShop.product. replace
 * clears a labelled field before typing into it. signedInWith runs seeding, login and sync in that
 * order, so the first sync already sees the seeded products.
 */
package com.lanvitra.app.products

import com.lanvitra.app.until
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.invoices.pullDown
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.pos.TestShop
import com.lanvitra.app.pos.clickDesc
import com.lanvitra.app.pos.clickText
import com.lanvitra.app.pos.num
import com.lanvitra.app.pos.openFromDrawer
import com.lanvitra.app.pos.syncFromDashboard
import com.lanvitra.app.pos.waitGone
import com.lanvitra.app.str
import com.lanvitra.app.typeInto
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Products (list, search, add, edit, delete), stock (view, adjust, movements) and low stock, through MainActivity. */
@RunWith(AndroidJUnit4::class)
class ProductsStockTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * filterToOne keeps the single editable node among those with this text and fails unless
     * exactly one is editable; the field is then cleared before the new text goes in.
     */
    private fun replace(label: String, text: String) =
        app.onAllNodesWithText(label).filterToOne(hasSetTextAction()).run { performTextClearance(); performTextInput(text) }

    /** Waits for [check], idling the app each round: a condition that reads no screen doesn't run the app's main thread. */

    private fun signedInWith(vararg products: Pair<String, Double>): TestShop = TestShop("prod").also { shop ->
        products.forEach { (name, stock) -> shop.addProduct(name, 50.0, stock, gst = 5.0) }
        // Every seeded product has price 50 and GST 5%, and is added before login and sync so the
        // sync pulls it.
        shop.login(app)
        app.syncFromDashboard()
    }

    @Test
    fun productListSearchesByName() {
        signedInWith("Sugar 1kg" to 10.0, "Salt 1kg" to 10.0)
        app.openFromDrawer(app.str(R.string.products))
        app.waitForText("Salt 1kg")
        app.typeInto("Search by name, barcode or HSN", "sug")
        // Salt must disappear before Sugar is checked, so a list that has not filtered yet cannot
        // pass.
        app.waitGone("Salt 1kg")
        app.waitForText("Sugar 1kg")
    }

    @Test
    fun productAddedOnTheServerShowsAfterPullingTheEmptyList() {
        val shop = signedInWith()
        app.openFromDrawer(app.str(R.string.products))
        app.waitForText(app.str(R.string.no_products))
        shop.addProduct("Jaggery 1kg", 80.0, 5.0)
        // The product exists only on the server, so it can show up only after pulling the list
        // down refetches it.
        app.pullDown()
        app.waitForText("Jaggery 1kg")
    }

    @Test
    fun addWithAiOpensTheBillScan() {
        signedInWith()
        app.openFromDrawer(app.str(R.string.products))
        app.clickDesc("Add with AI")
        app.waitForText("Take a clear photo of the whole bill")
    }

    @Test
    fun addedProductIsSavedOnTheServer() {
        val shop = signedInWith()
        app.openFromDrawer(app.str(R.string.products))
        app.clickDesc("Add Product")
        app.typeInto("Product name *", "Ghee 500ml")
        app.typeInto("Selling price *", "300")
        // GST rate and Unit are cleared before typing, so the new value replaces whatever the form
        // shows.
        replace("GST rate %", "12")
        app.typeInto("Opening stock", "7")
        replace("Unit", "pcs")
        app.clickText(app.str(R.string.save))
        // The search field showing again means the form closed and the list is back.
        app.waitForText("Search by name, barcode or HSN")
        app.waitForText("Ghee 500ml")
        // The new product reaches the server asynchronously, so the test polls until it exists
        // before reading its fields.
        app.until { shop.product("Ghee 500ml") != null }
        val p = shop.product("Ghee 500ml")!!
        assertEquals(300.0, num(p["selling_price"]), 0.001)
        assertEquals(12.0, num(p["gst_rate"]), 0.001)
        assertEquals(7.0, num(p["current_stock"]), 0.001)
    }

    @Test
    fun editedPriceAndStockReachTheServer() {
        val shop = signedInWith("Atta 5kg" to 4.0)
        app.openFromDrawer(app.str(R.string.products))
        app.clickText("Atta 5kg")
        app.waitForText("Edit Product")
        replace("Selling price *", "275")
        replace("Current stock", "6")
        app.clickText(app.str(R.string.save))
        // The price goes with the product's update, the stock as an adjustment after it.
        app.until { shop.product("Atta 5kg")!!.let { num(it["selling_price"]) == 275.0 && num(it["current_stock"]) == 6.0 } }
    }

    @Test
    fun deletedProductLeavesListAndServer() {
        val shop = signedInWith("Old Stock Item" to 1.0)
        app.openFromDrawer(app.str(R.string.products))
        app.clickText("Old Stock Item")
        app.clickDesc(app.str(R.string.delete))
        app.clickText(app.str(R.string.delete))
        app.waitForText(app.str(R.string.no_products))
        assertNull(shop.product("Old Stock Item"))
    }

    @Test
    fun stockAdjustmentIsStoredAndListedInMovements() {
        val shop = signedInWith("Biscuits" to 10.0)
        app.openFromDrawer("Stock")
        // The opening stock of 10 shows as "10 pcs".
        app.waitForText("10 pcs")
        app.clickText("Adjust")
        app.typeInto(app.str(R.string.qty), "5")
        app.typeInto("Notes", "Supplier delivery")
        app.clickText(app.str(R.string.save))
        // Adding 5 to 10 gives 15, both in the message and on the server.
        app.waitForText("Biscuits: stock updated to 15 pcs")
        assertEquals(15.0, num(shop.product("Biscuits")!!["current_stock"]), 0.001)
        app.clickText("Movements")
        app.waitForText("Supplier delivery")
        // The movement lists the signed quantity.
        app.waitForText("+5")
    }

    @Test
    fun removingMoreThanInStockIsRefused() {
        val shop = signedInWith("Candles" to 3.0)
        app.openFromDrawer("Stock")
        app.clickText("Adjust")
        // Remove turns the 5 into a withdrawal from a stock of 3. It must be refused, and the
        // server must still hold 3.
        app.clickText("Remove")
        app.typeInto(app.str(R.string.qty), "5")
        app.clickText(app.str(R.string.save))
        app.waitForText("Insufficient stock")
        assertEquals(3.0, num(shop.product("Candles")!!["current_stock"]), 0.001)
    }

    @Test
    fun lowStockListsOnlyProductsAtOrBelowTheirThreshold() {
        // Each product has the default threshold of 5. Matches at 2 and Ink at 0 are at or below
        // it, Pens at 40 is above it, and Ink also earns the out-of-stock label.
        signedInWith("Matches" to 2.0, "Pens" to 40.0, "Ink" to 0.0)
        app.openFromDrawer(app.str(R.string.low_stock))
        app.waitForText("Matches")
        app.waitForText("Ink")
        app.waitForText(app.str(R.string.out_of_stock))
        // Checked after the others appear, so the list has loaded before the absence of Pens
        // counts.
        assertEquals(0, app.onAllNodesWithText("Pens").fetchSemanticsNodes().size)
    }
}
