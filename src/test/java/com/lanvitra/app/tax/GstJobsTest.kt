/*
 * Drives the GST Returns screen against the server: each test seeds bills, purchases or company
 * settings with Shop.call, opens the screen on one tab and waits for its text, and may check the
 * server's stored values or the exported CSV. sale, purchase, enableEinvoicing and imsEntries
 * build those requests; sees waits for a text, scrolling the list when needed; sharedCsv catches
 * the share chooser the screen starts and reads the file it offers. Amounts are written with money
 * so the expected text follows the app's own currency format.
 */
package com.lanvitra.app.tax

import com.lanvitra.app.until
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.AppRule
import com.lanvitra.app.BillingApp
import com.lanvitra.app.R
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.gone
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.showingScreenOnFailure
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.layoutOf
import com.lanvitra.app.ui.tax.GstViewModel
import com.lanvitra.app.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A registered buyer, used for the e-invoice and e-way bill tests and the GSTR-9C row; sales with
 * a blank GSTIN are consumer (B2C) sales.
 */
private const val BUYER_GSTIN = "27AAACB2222C1Z3"
private fun money(v: Double) = DateUtils.formatCurrency(v)

/** Waits until some node shows [text] (exactly, or as part of it), scrolling the list to it. */
private fun AppRule.sees(text: String, exact: Boolean = false) = showingScreenOnFailure {
    // With exact, a bare amount like money(3000.0) must be a node's whole text, so it can't pass
    // by matching inside a longer line.
    val m = hasText(text, substring = !exact)
    // Passes when a matching node is already in the tree or scrolling the first scrollable list to
    // one works; a failed scroll throws, runCatching turns it into a retry, up to 15 s.
    waitUntil(15_000) {
        onAllNodes(m, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() ||
            runCatching { onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(m) }.isSuccess
    }
}

/** A bill of one line per (price, GST rate), sold to a buyer with [gstin] (blank: a consumer). */
private fun Shop.sale(gstin: String, vararg lines: Pair<Double, Double>) = call("POST", "invoices/create/", mapOf(
    "customer_name" to "Buyer Ltd", "customer_gstin" to gstin, "payment_method" to "cash",
    "items" to lines.mapIndexed { i, (price, rate) -> mapOf("product_name" to "Item $i", "quantity" to 1, "unit_price" to price, "gst_rate" to rate) },
))

/**
 * Gives the company a GSTIN and turns on e-invoices and e-way bills; without it the generate
 * actions are refused, as the refusal test checks.
 */
private fun Shop.enableEinvoicing() =
    call("PUT", "company/settings/", mapOf("gstin" to "29ABCDE1234F1Z5", "e_invoice_enabled" to true, "e_waybill_enabled" to true))

/** A purchase bill [no] of a supplier with a GSTIN: 10 × Rs 200 of a 12 % product, so Rs 240 of input tax. */
private fun Shop.purchase(no: String, supplier: String = "Kiran Traders") {
    // The GSTIN follows the bill number's length: "KT-77" gives 29AAACK1005K1Z5 and "KT-1" gives
    // 29AAACK1004K1Z5, so numbers of different length get different suppliers.
    val sup = id(call("POST", "suppliers/", mapOf("name" to supplier, "gstin" to "29AAACK${1000 + no.length}K1Z5")))
    val p = id(call("POST", "products/create/", mapOf("name" to "Rice $no", "selling_price" to 300, "gst_rate" to 12, "unit" to "pcs")))
    // 10 × 200 = 2000 taxable at the product's 12 % gives the 240 of input tax the IMS checks
    // expect.
    call("POST", "purchase-invoices/", mapOf("supplier_id" to sup, "bill_number" to no, "items" to listOf(mapOf("product_id" to p, "quantity" to 10, "unit_cost" to 200))))
}

/**
 * Invoice numbers of the IMS entries the server lists under one action filter, such as pending,
 * accepted or rejected.
 */
@Suppress("UNCHECKED_CAST")
private fun Shop.imsEntries(action: String) = (call("GET", "gst/ims/?action=$action")["entries"] as List<Map<String, Any?>>).map { it["invoice_number"] }

/** The GST screen (drawer "GST Returns") against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class GstJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    private fun open(shop: Shop, tab: String? = null) {
        app.signIn(shop)
        app.openFromMenu("GST Returns")
        tab?.let { app.click(it) }
    }

    private fun no(bill: Map<String, Any?>) = bill["invoice_number"] as String
    /**
     * Reads the bill back from the server, so a check sees what the screen's actions stored there.
     */
    private fun stored(bill: Map<String, Any?>, shop: Shop) = shop.invoice((bill["id"] as Number).toLong())

    /** The file offered by the chooser that the screen started, read through the FileProvider. */
    private fun sharedCsv(name: String): String {
        val ctx = ApplicationProvider.getApplicationContext<BillingApp>()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns; the activity's shadow is tried first,
        // then the application's, since the chooser may be started from either context.
        app.until(15_000) { (shadowOf(app.activity).nextStartedActivity ?: shadowOf(ctx).nextStartedActivity)?.also { started = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        @Suppress("DEPRECATION") val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/csv", send.action to send.type)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file must come from the app's FileProvider under its exports path with the expected
        // name; reading it through contentResolver shows the provider serves it.
        assertEquals("content://com.lanvitra.app.fileprovider/exports/$name", uri.toString())
        return ctx.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
    }

    @Test
    fun gstr1And3bShowTheMonthsBillsByRate() {
        val shop = Shop("gst")
        shop.sale("", 1000.0 to 5.0)
        shop.sale("", 2000.0 to 18.0)
        open(shop)
        // The trailing space keeps the bare tab label "GSTR-1" from matching, so this waits for a
        // line that goes on after it.
        app.sees("GSTR-1 ")
        app.sees(money(3000.0), exact = true)
        // 1000 + 50 tax at 5 % and 2000 + 360 tax at 18 % give 3000 taxable and 3410 in all.
        app.sees(money(3410.0), exact = true)
        app.click("GSTR-3B")
        app.sees("B2C (2)")
        app.sees("${money(1000.0)} • tax ${money(50.0)}")
        app.sees("${money(2000.0)} • tax ${money(360.0)}")
        // 205 is half of the 410 tax, which the screen shows in two equal parts.
        app.sees(money(205.0), exact = true)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a cut IRN shows as overflow
    fun irnGeneratedShowsOnTheBillAndIsCancelled() {
        val shop = Shop("gst").apply { enableEinvoicing() }
        val bill = shop.sale(BUYER_GSTIN, 1000.0 to 18.0)
        open(shop, "E-Invoices")
        app.sees(no(bill))
        app.click("Generate IRN")
        app.sees("IRN generated")
        val irn = stored(bill, shop)["irn"] as String
        assertEquals(64, irn.length)
        app.sees(irn)
        assertFalse(app.layoutOf(hasText(irn)).hasVisualOverflow)
        app.click("Cancel IRN")
        app.sees("IRN cancelled")
        assertEquals("cancelled", stored(bill, shop)["irn_status"])
    }

    @Test
    fun ewayBillWithoutDistanceIsRefusedAndWithOneGetsItsNumber() {
        val shop = Shop("gst").apply { enableEinvoicing() }
        val bill = shop.sale(BUYER_GSTIN, 1000.0 to 18.0)
        open(shop, "E-Invoices")
        app.click("E-Way Bill")
        val distance = app.onAllNodes(hasText("Distance (km)") and hasSetTextAction())
        app.waitUntil(5_000) { distance.fetchSemanticsNodes().isNotEmpty() }
        // Cleared so Generate is pressed with no distance; the server's ewb_no then stays empty.
        distance[0].performTextClearance()
        app.click("Generate")
        app.sees("Enter the distance in km")
        assertEquals("", stored(bill, shop)["ewb_no"])
        distance[0].performTextInput("250")
        app.click("Generate")
        // Waits for the server to store the number before reading it into the expected message.
        app.until(15_000) { stored(bill, shop)["ewb_no"] != "" }
        app.sees("E-Way Bill generated: ${stored(bill, shop)["ewb_no"]}")
        assertEquals(250.0, (stored(bill, shop)["ewb_distance"] as Number).toDouble(), 0.0)
    }

    @Test
    fun imsEntryAcceptedChangesItsStatus() {
        val shop = Shop("gst")
        shop.purchase("KT-77")
        open(shop, "IMS")
        app.sees("KT-77")
        // One entry, with the 240 of input tax from purchase.
        app.sees("1 • ${money(240.0)}")
        app.click("Accept")
        app.sees(money(240.0), exact = true) // ITC accepted
        assertEquals(listOf("KT-77"), shop.imsEntries("accepted"))
        assertEquals(emptyList<Any>(), shop.imsEntries("pending"))
    }

    @Test
    fun gstr9CsvIsWrittenAndOfferedToShare() {
        val shop = Shop("gst")
        val bill = shop.sale("", 1000.0 to 5.0)
        open(shop, "GSTR-9")
        app.sees(no(bill))
        app.onAllNodes(hasContentDescription("Export CSV"))[0].performClick()
        val csv = sharedCsv("gstr9_${GstViewModel.currentFy()}.csv")
        // The 5 % on 1000 is split 25 + 25, the two other tax columns are 0 and the total is 1050;
        // a blank buyer GSTIN shows as Unregistered.
        assertTrue(csv, csv.contains("\n${no(bill)},") && csv.contains(",Unregistered,1000.00,25.00,25.00,0.00,0.00,1050.00\n"))
        assertTrue(csv, csv.endsWith("TOTAL,,,1000.00,25.00,25.00,0.00,0.00,1050.00\n"))
    }

    /** Rules of the queues: a refused IRN or e-way bill shows the server's reason; a decided entry leaves a filtered IMS list. */
    @Test
    fun refusalsShowTheServersReasonAndFilteredImsDropsDecidedEntries() {
        val shop = Shop("gst")
        val bill = shop.sale(BUYER_GSTIN, 1000.0 to 18.0)
        shop.purchase("KT-1", "Kiran One")
        shop.purchase("KT-22", "Kiran Two")
        open(shop, "E-Invoices")
        app.sees(no(bill))
        app.click("Generate IRN")
        app.sees("E-invoicing is not enabled for this company")
        // Without enableEinvoicing the request is refused and the server keeps the bill's IRN
        // status as failed.
        assertEquals("failed", stored(bill, shop)["irn_status"])
        app.click("E-Way Bill")
        app.click("Generate")
        app.sees("E-way bills are not enabled for this company")
        app.click(app.str(R.string.cancel))
        app.gone("Distance (km)")

        app.click("IMS")
        app.sees("KT-22")
        // Back to the top of the list, where the Pending filter chip is.
        app.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(0)
        app.click("Pending") // the filter chip, at the top
        app.sees("KT-22")
        // Picks the Reject button in KT-22's row, not KT-1's.
        app.onNode(hasText("Reject") and hasAnySibling(hasText("KT-22", substring = true))).performClick()
        app.gone("KT-22")
        app.sees("KT-1")
        assertEquals(listOf("KT-22"), shop.imsEntries("rejected"))
        app.onAllNodes(hasContentDescription("Export CSV"))[0].performClick()
        val csv = sharedCsv("ims_all.csv")
        // The export counts every entry whatever chip is chosen: KT-1 pending and KT-22 rejected,
        // each with 240 of input tax.
        assertTrue(csv, csv.contains("\nPending,1,240.00\nAccepted,0,0.00\nRejected,1,240.00\n"))
    }

    /** Rules of the periods: the arrows reload the month's or the year's return; GSTR-9C flags each bill and exports its audit. */
    @Test
    fun periodArrowsReloadReturnsAndGstr9cExportsTheAudit() {
        val shop = Shop("gst")
        val bill = shop.sale(BUYER_GSTIN, 1000.0 to 18.0)
        open(shop)
        // 1000 plus 18 % tax of 180 is 1180.
        app.sees(money(1180.0), exact = true)
        app.onAllNodes(hasContentDescription("Previous"))[0].performClick()
        app.sees("Month ${GstViewModel.shiftMonth(GstViewModel.currentMonth(), -1)}")
        // The previous month has no bills, so its total is gone.
        app.gone(money(1180.0))
        app.click("GSTR-9C")
        app.sees(no(bill))
        app.sees("OK", exact = true)
        app.onAllNodes(hasContentDescription("Previous"))[0].performClick()
        // On GSTR-9C the arrows move by financial year.
        app.sees("FY ${GstViewModel.shiftFy(GstViewModel.currentFy(), -1)}")
        app.gone(no(bill))
        app.onAllNodes(hasContentDescription("Next"))[0].performClick()
        app.sees(no(bill))
        app.onAllNodes(hasContentDescription("Export CSV"))[0].performClick()
        val csv = sharedCsv("gstr9c_${GstViewModel.currentFy()}.csv")
        // The 180 tax is split 90 + 90, and the bill's flag is OK.
        assertTrue(csv, csv.contains("\n${no(bill)},") && csv.contains(",Buyer Ltd,$BUYER_GSTIN,1000.00,90.00,90.00,0.00,1180.00,OK\n"))
        assertTrue(csv, csv.contains("TOTAL,,,,1000.00,90.00,90.00,0.00,1180.00,\n") && csv.endsWith("Flag summary\nOK,1\n"))
    }
}
