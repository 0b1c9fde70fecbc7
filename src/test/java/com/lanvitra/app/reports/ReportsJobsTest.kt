/*
 * Tests the reports screen against BackendStub. The device report is built from sales made through
 * the POS, and the server report tabs cover bills seeded over HTTP. One OfflineSyncTest.Link is
 * opened for the whole class; it can hold back replies whose request matches a regex, which shows
 * whether a late reply overwrites a newer view. sees waits for a matcher while scrolling the lazy
 * lists toward it. card matches a node whose children show every given text, so each figure is
 * checked inside its own row rather than anywhere on screen.
 */
package com.lanvitra.app.reports

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.AppRule
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.showingScreenOnFailure
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.pos.TestShop
import com.lanvitra.app.pos.addBySearch
import com.lanvitra.app.pos.clickNode
import com.lanvitra.app.pos.clickText
import com.lanvitra.app.pos.num
import com.lanvitra.app.pos.openPos
import com.lanvitra.app.pos.syncFromDashboard
import com.lanvitra.app.pos.waitGone
import com.lanvitra.app.str
import com.lanvitra.app.sync.OfflineSyncTest
import com.lanvitra.app.typeInto
import com.lanvitra.app.until
import com.lanvitra.app.util.DateUtils.formatCurrency
import com.lanvitra.app.waitForText
import java.time.LocalDate
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The reports screen's jobs: the device's sales report and the server's report tabs, through MainActivity against the stand-in. */
@RunWith(AndroidJUnit4::class)
class ReportsJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    companion object {
        /** The app reaches the stand-in through a link that can hold a reply back (OfflineSyncTest's). */
        lateinit var link: OfflineSyncTest.Link

        // Runs once for the class, before any test's rules start the app.
        @BeforeClass @JvmStatic
        fun linkIn() { link = OfflineSyncTest.Link.open() }

        @AfterClass @JvmStatic
        fun linkOut() = link.close()
    }

    /** Waits until a node matching [m] is on screen, scrolling the lists to it. */
    private fun sees(m: SemanticsMatcher) = app.waitUntil(20_000) {
        // The same scroll-and-poll loop as clickNode, with a 20-second limit and no tap.
        if (app.onAllNodes(m).fetchSemanticsNodes().isEmpty())
            app.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { app.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(m) }
            }
        app.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    }

    /** A card (KPI or report row) that shows all of [texts]. */
    private fun card(vararg texts: String) = texts.map { hasAnyChild(hasText(it)) }.reduce(SemanticsMatcher::and)

    /**
     * Taps the pay button labelled with the total, then the payment method if one is given, then
     * confirm, and waits for the success text.
     */
    private fun AppRule.pay(total: Double, method: String? = null) {
        clickText("${str(R.string.pay)} ${formatCurrency(total)}")
        method?.let { clickText(it) }
        clickText(str(R.string.confirm_payment))
        waitForText(str(R.string.payment_success))
    }

    /**
     * Creates a product with a cost price, an optional HSN code and 20 in stock, and returns the
     * server's id. It throws if the reply has no id.
     */
    private fun TestShop.product(name: String, price: Double, gst: Double, cost: Double, hsn: String = "") = (call("POST", "products/create/", mapOf("name" to name,
        "selling_price" to price, "cost_price" to cost, "gst_rate" to gst, "hsn_code" to hsn, "current_stock" to 20.0, "unit" to "pcs"))!!["id"] as Number).toLong()

    /**
     * The server reports sit in their own tab inside the Reports screen.
     */
    private fun openServerReports() {
        app.openFromMenu("Reports")
        app.clickText("Server reports")
    }

    @Test
    fun billsAtTwoRatesShowInTheDeviceReportByPaymentModeAndARowOpensItsBill() {
        val shop = TestShop("rep")
        shop.addProduct("Tea Leaf 250g", 100.0, 10.0, gst = 18.0)
        shop.addProduct("Mustard Oil 1L", 200.0, 10.0, gst = 5.0)
        shop.login(app)
        app.syncFromDashboard()
        app.openPos()
        app.addBySearch("Tea Leaf 250g")
        // 100 plus 18% is 118, paid in cash.
        app.pay(118.0)
        app.clickText(app.str(R.string.new_bill))
        app.addBySearch("Mustard Oil 1L")
        // 200 plus 5% is 210, paid by UPI. The two bills make 328, with card at 0.
        app.pay(210.0, app.str(R.string.payment_upi))
        app.clickText("Done")
        app.openFromMenu("Reports")
        app.showingScreenOnFailure {
            sees(card(app.str(R.string.total_sales_label), formatCurrency(328.0)))
            sees(card(app.str(R.string.invoices_count), "2"))
            sees(card(app.str(R.string.payment_cash), formatCurrency(118.0)))
            sees(card(app.str(R.string.payment_upi), formatCurrency(210.0)))
            sees(card(app.str(R.string.payment_card), formatCurrency(0.0)))
            // Only the UPI bill's row contains "• upi •", so tapping it opens that bill, whose
            // detail shows its method and item.
            app.clickNode(hasText("• upi •", substring = true) and hasClickAction())
            app.waitForText("${app.str(R.string.payment_method)}: upi")
            app.waitForText("Mustard Oil 1L")
        }
    }

    /** A shop with two bills made on the server: Tea Leaf 2 × 100 at 18 % in cash (236, profit 80), Mustard Oil 200 at 5 % on credit to Asha Rao (210, profit 50). */
    private fun shopWithTwoBills(tag: String) = TestShop(tag).apply {
        val tea = product("Tea Leaf 250g", 100.0, 18.0, cost = 60.0)
        val oil = product("Mustard Oil 1L", 200.0, 5.0, cost = 150.0, hsn = "1514")
        val asha = (call("POST", "customers/create/", mapOf("name" to "Asha Rao", "phone" to "9876501234"))!!["id"] as Number).toLong()
        // Each bill is finalized with one line item. A null customer_id makes it a walk-in bill.
        fun bill(product: Long, qty: Double, gst: Double, method: String, customer: Long?) = call("POST", "invoices/create/", mapOf(
            "customer_id" to customer, "payment_method" to method, "status" to "finalized",
            "items" to listOf(mapOf("product_id" to product, "quantity" to qty, "gst_rate" to gst))))
        // 2 × 100 = 200 taxable plus 36 tax gives 236. The cost of 60 leaves a profit of 2 × 40 =
        // 80.
        bill(tea, 2.0, 18.0, "cash", null)
        // 200 plus 10 tax gives 210, with a profit of 200 − 150 = 50. Paying on credit leaves the
        // 210 due from Asha Rao.
        bill(oil, 1.0, 5.0, "credit", asha)
    }

    @Test
    fun eachServerTabShowsFiguresOfTheShopsBills() {
        val shop = shopWithTwoBills("srep")
        shop.call("POST", "expenses/", mapOf("amount" to 30.0, "category_name" to "Rent"))
        shop.login(app)
        openServerReports()
        app.showingScreenOnFailure {
            // Sales total 236 + 210 = 446 and profit totals 80 + 50 = 130.
            sees(card("All time", formatCurrency(446.0)))
            sees(card("Total Sales", formatCurrency(446.0)))
            sees(card("Total Profit", formatCurrency(130.0)))
            sees(card("2 invoice(s)", formatCurrency(446.0), "Profit ${formatCurrency(130.0)}"))
            app.clickText("Profit & Loss")
            sees(card("Gross Profit", formatCurrency(130.0)))
            sees(card("Expenses", formatCurrency(30.0)))
            // The 130 gross profit less the 30 rent expense gives 100.
            sees(card("Net Profit", formatCurrency(100.0)))
            sees(card(formatCurrency(210.0), "Profit ${formatCurrency(50.0)}"))
            app.clickText("Products")
            sees(card("Tea Leaf 250g", "2 sold", formatCurrency(236.0)))
            sees(card("Mustard Oil 1L", "1 sold", formatCurrency(210.0)))
            app.clickText("GST")
            sees(card("GST 18%", "Qty 2 · Taxable ${formatCurrency(200.0)}", formatCurrency(236.0), "Tax ${formatCurrency(36.0)}"))
            sees(card("GST 5%", "Qty 1 · Taxable ${formatCurrency(200.0)}", formatCurrency(210.0), "Tax ${formatCurrency(10.0)}"))
            app.clickText("Customers")
            sees(card("Asha Rao", "9876501234", formatCurrency(210.0), "Due ${formatCurrency(210.0)}"))
        }
    }

    @Test
    fun aReportTabWhoseRequestFailsShowsItsErrorAndRetryLoadsIt() {
        val shop = TestShop("frep")
        // Makes BackendStub fail profit-and-loss requests for this user only. The finally block
        // switches this off again, since the backend is shared across tests.
        StandIns.backend.failPath(shop.user, "reports/profit-loss/", true)
        try {
            shop.login(app)
            openServerReports()
            app.showingScreenOnFailure {
                // The tabs share one loading flag and error, so the Sales tab's own load is let finish first.
                sees(card(app.str(R.string.no_data)))
                app.clickText("Profit & Loss")
                app.waitForText("Could not load profit & loss (HTTP 503)")
                // The error is the failing tab's: another tab loads without it, and coming back asks again.
                app.clickText("Products")
                app.waitGone("Could not load profit & loss")
                sees(card(app.str(R.string.no_data)))
                app.clickText("Profit & Loss")
                app.waitForText("Could not load profit & loss (HTTP 503)")
                StandIns.backend.failPath(shop.user, "reports/profit-loss/", false)
                app.clickText(app.str(R.string.retry))
                app.waitGone("Could not load profit & loss")
                // The shop has no bills, so profit and loss loads with a net profit of 0.
                sees(card("Net Profit", formatCurrency(0.0)))
            }
        } finally {
            StandIns.backend.failPath(shop.user, "reports/profit-loss/", false)
        }
    }

    @Test
    fun aSalesViewWhoseReplyComesAfterTheNextViewsDoesNotReplaceIt() {
        val shop = shopWithTwoBills("view")
        val today = LocalDate.now()
        // Monthly sales replies are held back, so the monthly reply arrives only after the yearly
        // view has loaded.
        link.hold = Regex("GET /api/reports/sales/\\?view=monthly")
        try {
            shop.login(app)
            openServerReports()
            app.showingScreenOnFailure {
                // The daily view shows a row for today holding both bills.
                sees(card(today.toString(), "2 invoice(s)"))
                app.clickText("Monthly")
                app.clickText("Yearly")
                sees(card(today.year.toString(), "2 invoice(s)"))
                link.hold = null
                // Once the link reports a released held reply, the year-month row (the first seven
                // characters of the ISO date) gets 3 seconds to appear, and it must not.
                app.until { link.heldReplies.get() > 0 }
                val monthShown = runCatching { app.waitUntil(3_000) { app.onAllNodes(card(today.toString().take(7))).fetchSemanticsNodes().isNotEmpty() } }
                assertTrue("the monthly reply replaced the yearly view", monthShown.isFailure)
                sees(card(today.year.toString(), "2 invoice(s)"))
            }
        } finally {
            link.hold = null
        }
    }

    @Test
    fun filterChipsReloadTheirTabAndAGstRateRowAddsBothKindsOfTax() {
        val shop = shopWithTwoBills("chip")
        shop.product("Salt 1kg", 20.0, 0.0, cost = 15.0)
        // Ids are read back from the server by name, through TestShop's own lookup.
        val oil = num(shop.product("Mustard Oil 1L")!!["id"]).toLong()
        val tea = num(shop.product("Tea Leaf 250g")!!["id"]).toLong()
        // One more Tea Leaf bill, inter-state: IGST 18 in the same 18 % row as the CGST + SGST 36 above.
        shop.call("POST", "invoices/create/", mapOf("payment_method" to "cash", "status" to "finalized", "gst_type" to "inter-state",
            "items" to listOf(mapOf("product_id" to tea, "quantity" to 1.0))))
        val today = LocalDate.now()
        // Each adjustment adds a batch of stock: 10 Mustard Oil expiring in 5 days and 4 Tea Leaf
        // expiring in 20 days.
        shop.call("POST", "stock/adjust/", mapOf("product_id" to oil, "quantity" to 10, "batch_no" to "B5", "expiry_date" to today.plusDays(5).toString()))
        shop.call("POST", "stock/adjust/", mapOf("product_id" to tea, "quantity" to 4, "batch_no" to "B20", "expiry_date" to today.plusDays(20).toString()))
        shop.login(app)
        openServerReports()
        app.showingScreenOnFailure {
            sees(card(today.toString(), "3 invoice(s)"))
            app.clickText("Monthly")
            // Three bills this month: 236 + 210 + 118 = 564.
            sees(card(today.toString().take(7), "3 invoice(s)", formatCurrency(564.0)))
            app.clickText("Products")
            sees(card("Salt 1kg", "0 sold"))
            // The first product row under the chips, with the list at its top.
            fun first(): String? {
                // Scrolls the list to its top, then returns whichever of the three product cards
                // sits highest on screen, or null if none is composed.
                app.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
                return listOf("Tea Leaf 250g", "Mustard Oil 1L", "Salt 1kg")
                    .mapNotNull { n -> app.onAllNodes(card(n)).fetchSemanticsNodes().firstOrNull()?.let { n to it.boundsInRoot.top } }.minByOrNull { it.second }?.first
            }
            // Best sellers is the starting order, and Tea Leaf leads with 3 sold. Salt, never
            // sold, should lead once Worst sellers is chosen.
            app.waitUntil(15_000) { first() == "Tea Leaf 250g" }
            app.clickText("Worst sellers")
            app.waitUntil(15_000) { first() == "Salt 1kg" }
            app.clickText("GST")
            // The 18% row now holds 3 Tea Leaf: taxable 300, tax 36 + 18 = 54, total 354.
            sees(card("GST 18%", "Qty 3 · Taxable ${formatCurrency(300.0)}", formatCurrency(354.0), "Tax ${formatCurrency(54.0)}"))
            app.clickText("By HSN")
            sees(card("1514 · Mustard Oil 1L", formatCurrency(210.0)))
            app.clickText("Expiry")
            // The 5-day batch shows its days left.
            sees(card("Mustard Oil 1L", "10 pcs left", "5 ${app.str(R.string.days_left)}"))
            sees(card("Tea Leaf 250g", "Batch B20 · Exp ${today.plusDays(20)}", "4 pcs left"))
            // The 7-day filter drops the 20-day batch and keeps the 5-day one.
            app.clickText("7 days")
            app.waitGone("Batch B20")
            sees(card("Mustard Oil 1L", "Batch B5 · Exp ${today.plusDays(5)}"))
        }
    }

    @Test
    fun deviceReportNamedCustomerListsOnlyTheirBillsAndKeepsThePeriodTotals() {
        val shop = shopWithTwoBills("lrep")
        shop.login(app)
        app.syncFromDashboard()
        app.openFromMenu("Reports")
        app.showingScreenOnFailure {
            sees(hasText("By customer"))
            sees(hasText("Walk-in", substring = true) and hasClickAction())
            // Typing "Asha" hides the walk-in bill's row and leaves Asha Rao's. The sales total
            // stays at 446 for the whole period rather than her 210.
            app.typeInto(app.str(R.string.customer_name), "Asha")
            app.waitGone("Walk-in")
            sees(hasText("Asha Rao", substring = true) and hasClickAction())
            sees(card(app.str(R.string.total_sales_label), formatCurrency(446.0)))
        }
    }
}
