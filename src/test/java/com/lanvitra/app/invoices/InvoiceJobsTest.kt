/*
 * Covers the bills list and the actions on one bill end to end through MainActivity. The class
 * shares one OfflineSyncTest.Link across its tests: it is opened and closed once per class, and
 * reset to up with an empty request log before each test, so the offline test can cut the link and
 * count creates. Tests seed bills and products through Shop, sign in and open the invoices list
 * from the menu. openBill opens a bill's detail, where payment, sharing, printing, e-invoice,
 * cancel and edit are driven, and sharedIntent reads what was handed to the system chooser.
 * Results are checked against the server's stored invoice and, in one test, the app's local
 * InvoiceDao.
 */
package com.lanvitra.app.invoices

import com.lanvitra.app.until
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.BillingApp
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.pos.addBySearch
import com.lanvitra.app.pos.clickDesc
import com.lanvitra.app.pos.clickText
import com.lanvitra.app.pos.openPos
import com.lanvitra.app.pos.syncFromDashboard
import com.lanvitra.app.str
import com.lanvitra.app.sync.OfflineSyncTest
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Bills: the list with search, filters and refresh; one bill's payment, link, PDF, e-invoice, cancel; edit bill. */
@RunWith(AndroidJUnit4::class)
class InvoiceJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    companion object {
        /** The app reaches the stand-in through this forwarder, which counts requests and can be cut. */
        lateinit var link: OfflineSyncTest.Link

        @BeforeClass @JvmStatic
        fun linkIn() { link = OfflineSyncTest.Link.open() }

        @AfterClass @JvmStatic
        fun linkOut() = link.close()
    }

    /**
     * Clears what an earlier test may have left behind, a cut link and its request log, so the
     * offline test counts requests from zero.
     */
    @Before
    fun linkUp() {
        link.up = true
        link.requests.clear()
    }

    /**
     * Fails with a cast error if the bill has no invoice_number of type String.
     */
    private fun no(bill: Map<String, Any?>) = bill["invoice_number"] as String

    /** Waits for [check], idling the app each round: a condition that reads no screen doesn't run the app's main thread. */

    /** A paid bill of one free-text line for [name], dated [agoMs] before now. */
    private fun billAt(shop: Shop, agoMs: Long, name: String = "Walk-in") = shop.call("POST", "invoices/create/", mapOf(
        "customer_name" to name, "payment_method" to "cash", "created_at" to System.currentTimeMillis() - agoMs,
        "items" to listOf(mapOf("product_name" to "Tea", "quantity" to 1, "unit_price" to 10, "gst_rate" to 0)),
    ))

    /**
     * signIn is false when the test has already signed in to change settings first, as the printer
     * test does. The first node described by the bill number is tapped, and Share PDF appearing
     * means the detail screen is open.
     */
    private fun openBill(shop: Shop, bill: Map<String, Any?>, signIn: Boolean = true) {
        if (signIn) app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(no(bill))
        app.onAllNodes(hasContentDescription(no(bill)))[0].performClick()
        app.waitForText("Share PDF")
    }

    private fun sharedIntent(): Intent {
        var started: Intent? = null
        // Checks the activity's queue first, then the application's, and keeps the first intent
        // found in either one.
        app.until {
            (shadowOf(app.activity).nextStartedActivity ?: shadowOf(ApplicationProvider.getApplicationContext<BillingApp>()).nextStartedActivity)
                ?.also { started = it } != null
        }
        // The share must go through a chooser; the intent returned is the one wrapped inside it,
        // and a missing extra throws.
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        @Suppress("DEPRECATION")
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun billsAreListedFoundBySearchAndFilteredByPayment() {
        val shop = Shop("inv")
        val tea = shop.product("Tea 250g", 100.0)
        // One bill is paid in cash and one has no payment method, and the Unpaid filter below
        // tells them apart.
        val paid = shop.bill(tea, 1.0, 100.0, method = "cash", customerId = shop.customer("Anita Rao", "9000000011"))
        val unpaid = shop.bill(tea, 2.0, 100.0, customerId = shop.customer("Bala Murugan", "9000000012"))
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(no(paid))
        app.waitForText(no(unpaid))
        // Searching for anita matches only Anita Rao's bill.
        app.onNode(hasSetTextAction()).performTextInput("anita")
        app.gone(no(unpaid))
        app.waitForText(no(paid))
        // The search is cleared so that only the payment filter applies next.
        app.onNode(hasSetTextAction()).performTextReplacement("")
        app.click("Unpaid")
        app.gone(no(paid))
        app.waitForText(no(unpaid))
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // room for all three bills
    fun dateFilterShowsOnlyBillsInTheChosenRange() {
        val shop = Shop("inv")
        // One day is 86,400,000 ms, and the bills are dated 0, 10 and 40 days back.
        val day = 24 * 3_600_000L
        val (today, tenDays, fortyDays) = listOf(0L, 10 * day, 40 * day).map { no(billAt(shop, it)) }
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        listOf(today, tenDays, fortyDays).forEach { app.waitForText(it) }
        // Today keeps only the bill made now; Last 30 days then brings back the 10-day bill but
        // still leaves out the 40-day one.
        app.click("Today")
        app.gone(tenDays)
        app.gone(fortyDays)
        app.waitForText(today)
        app.click("Last 30 days")
        app.waitForText(tenDays)
        app.waitForText(today)
        app.gone(fortyDays)
    }

    @Test
    fun billsOfTheServersSecondPageShowWhenTheListEndIsReached() {
        val shop = Shop("inv")
        // The app asks for 500 bills a page, newest first: of 505 bills the 5 oldest come on page 2. Ravi has the 20
        // newest and those 5, so his search fills the first 20 rows and the rest come when its end is reached.
        val ravi = (0 until 505).mapNotNull { i -> billAt(shop, i * 60_000L, if (i < 20 || i >= 500) "Ravi Kumar" else "Walk-in").takeIf { i < 20 || i >= 500 } }.map(::no)
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(ravi[0])
        app.onNode(hasSetTextAction()).performTextInput("ravi")
        // Scrolling to ravi[24] is retried for up to 60 seconds because that row exists only after
        // page 2 has loaded; ravi[20] must then be reachable too.
        app.waitUntil(60_000) { runCatching { app.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(ravi[24])) }.isSuccess }
        app.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(ravi[20]))
    }

    @Test
    fun billMadeOfflineIsSentOnceByPullingTheListWithItsPayments() {
        val shop = Shop("inv")
        shop.product("Milk 1L", 60.0)
        app.signIn(shop)
        app.syncFromDashboard()
        app.openPos()
        app.addBySearch("Milk 1L")
        // The link is cut before paying, so the bill can only be saved locally and marked to sync.
        link.up = false
        app.clickText("${app.str(R.string.pay)} ${DateUtils.formatCurrency(60.0)}")
        // The first Amount field takes 40 of the 60, and + UPI covers the remaining 20, as the
        // payments asserted below show.
        app.onAllNodes(hasText(app.str(R.string.amount)) and hasSetTextAction())[0].performTextReplacement("40")
        app.clickText("+ UPI")
        app.clickText(app.str(R.string.confirm_payment))
        app.waitForText("it will sync")
        // The link is back up, but nothing reaches the server until the list is pulled.
        link.up = true
        app.clickDesc("Back")
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText("Walk-in Customer")
        // Still empty, so reopening the list alone did not send the pending bill.
        assertEquals(emptyList<Any>(), shop.rows("invoices/"))
        app.pullDown()
        app.until { shop.rows("invoices/").isNotEmpty() }
        val sent = shop.rows("invoices/").single()
        // The server keeps the split in order, cash 40 and then UPI 20.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("cash" to 40.0, "upi" to 20.0), (shop.invoice(shop.id(sent))["payments"] as List<Map<String, Any?>>).map { it["method"] to it["amount"] })
        app.onNode(hasContentDescription(no(sent))).performClick()
        app.waitForText(app.str(R.string.share_via))
        // The bill's detail no longer shows the pending-sync label.
        assertTrue(app.onAllNodesWithText(app.str(R.string.pending_sync)).fetchSemanticsNodes().isEmpty())
        app.clickDesc("Back")
        app.clickDesc("Back")
        app.openFromMenu(app.str(R.string.settings))
        app.waitForText(app.str(R.string.synced))
        // Exactly one create request crossed the link since the test began, so the bill was sent
        // once and not duplicated; the request log is printed if this fails.
        assertEquals(link.requests.toString(), 1, link.count("POST /api/invoices/create/"))
    }

    @Test
    fun pullingTheListTakesTheLinesTheServerChanged() {
        val shop = Shop("inv")
        // A draft bill of one Tea at 100 is made, and the server then replaces its lines with two
        // Coffee at 80, a total of 160.
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 1.0, 100.0, status = "draft")
        val coffee = shop.product("Coffee 100g", 80.0)
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(no(bill))
        shop.call("PUT", "invoices/${shop.id(bill)}/update/", mapOf("items" to listOf(mapOf("product_id" to coffee, "quantity" to 2, "unit_price" to 80, "gst_rate" to 0))))
        app.pullDown()
        // Reads through the app's own InvoiceDao, so the local copy is checked rather than the
        // screen.
        val invoices = appSingleton<InvoiceDao>("provideInvoiceDaoProvider")
        // Waits until the local row for that server id has the 160 total, and then checks that its
        // stored items name the new product.
        app.until { runBlocking { invoices.getByServerId(shop.id(bill)) }?.grandTotal == 160.0 }
        assertTrue(runBlocking { invoices.getByServerId(shop.id(bill)) }!!.itemsJson!!.contains("Coffee 100g"))
    }

    @Test
    fun paymentIsRecordedAgainstTheBill() {
        val shop = Shop("inv")
        // Two Tea at 100 make a 200 bill, and paying 50 leaves it partial.
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        openBill(shop, bill)
        app.click("Record payment")
        app.onAllNodes(hasText("Amount") and hasSetTextAction())[0].performTextReplacement("50")
        app.click(app.str(R.string.confirm_payment))
        app.waitForText("recorded")
        app.waitForText("partial")
        val stored = shop.invoice(shop.id(bill))
        assertEquals(50.0, stored["amount_paid"] as Double, 0.001)
        assertEquals("partial", stored["payment_status"])
    }

    @Test
    fun paymentAboveTheBalanceDueIsRefusedAndNothingIsStored() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        // 150 of the 200 is paid beforehand, leaving 50 due, so the 60 typed below is more than
        // the balance.
        shop.call("POST", "invoices/${shop.id(bill)}/payments/", mapOf("amount" to 150, "method" to "cash"))
        openBill(shop, bill)
        app.click("Record payment")
        app.onAllNodes(hasText("Amount") and hasSetTextAction())[0].performTextReplacement("60")
        app.click(app.str(R.string.confirm_payment))
        app.waitForText("rejected")
        // The stored amount paid stays at 150, and no recorded message appeared.
        assertEquals(150.0, shop.invoice(shop.id(bill))["amount_paid"] as Double, 0.001)
        assertTrue(app.onAllNodesWithText("recorded", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun upiPaymentLinkIsSharedAsText() {
        val shop = Shop("inv")
        // The UPI id set here appears in the link with its @ percent-encoded as %40, and am
        // carries the 200 total with two decimals.
        shop.call("PUT", "company/settings/", mapOf("upi_id" to "shop@upi"))
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        openBill(shop, bill)
        app.click("UPI payment link")
        val text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("upi://pay?pa=shop%40upi") && text.contains("am=200.00") && text.contains(no(bill)))
    }

    @Test
    fun billIsSentOnWhatsAppToTheCustomersPhone() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0, customerId = shop.customer("Anita Rao", "9000000021"))
        openBill(shop, bill)
        app.click(app.str(R.string.share_via))
        app.click(app.str(R.string.share_whatsapp))
        // The server records the last send: its method and the number it went to.
        app.waitForText("sent via whatsapp to 9000000021")
        @Suppress("UNCHECKED_CAST")
        val sent = shop.invoice(shop.id(bill))["last_sent"] as Map<String, Any?>
        assertEquals("whatsapp" to "9000000021", sent["method"] to sent["to"])
    }

    @Test
    fun pdfIsSharedThroughTheFileProvider() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        openBill(shop, bill)
        app.click("Share PDF")
        // The share carries a PDF content URI from the app's FileProvider authority, named after
        // the bill number.
        val share = sharedIntent()
        assertEquals("application/pdf", share.type)
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lanvitra.app.fileprovider", uri.authority)
        assertTrue(uri.toString(), uri.path!!.endsWith("/${no(bill)}.pdf"))
        // The file behind the URI sits in the cache under invoices/, and its first four bytes must
        // be the %PDF header that every PDF file starts with.
        val bytes = java.io.File(app.activity.cacheDir, "invoices/${no(bill)}.pdf").readBytes()
        assertEquals("%PDF", String(bytes, 0, 4))
    }

    @Test
    fun receiptIsPrintedOnThePairedPrinter() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        // pairPrinter gives a buffer of the bytes sent to the printer, which the checks below read
        // under its lock.
        val printed = pairPrinter()
        app.signIn(shop)
        // The printer is saved in settings after sign-in and before the bill opens, which is why
        // openBill skips its own sign-in.
        runBlocking { app.activity.settingsManager.setPrinter("00:11:22:33:44:66", "RPP02N") }
        openBill(shop, bill, signIn = false)
        app.click(app.str(R.string.print_receipt))
        // ISO-8859-1 maps each byte to one character, so the bill number and item name can be
        // found in the raw printer output.
        app.until { synchronized(printed) { String(printed.toByteArray(), Charsets.ISO_8859_1) }.contains(no(bill)) }
        assertTrue(String(printed.toByteArray(), Charsets.ISO_8859_1).contains("Tea 250g"))
    }

    @Test
    fun eInvoiceIrnIsGeneratedAndShown() {
        val shop = Shop("inv")
        // The e-Invoice step needs the feature switched on and the company GSTIN set, and the bill
        // also carries a customer GSTIN.
        shop.call("PUT", "company/settings/", mapOf("e_invoice_enabled" to true, "gstin" to "29ABCDE1234F1Z5"))
        val bill = shop.call("POST", "invoices/create/", mapOf("customer_name" to "Buyer Co", "customer_gstin" to "29AAACB1234C1Z5",
            "payment_method" to "cash", "items" to listOf(mapOf("product_name" to "Service", "quantity" to 1, "unit_price" to 500))))
        openBill(shop, bill)
        app.click("e-Invoice")
        app.waitForText("IRN: ")
        val irn = shop.invoice(shop.id(bill))["irn"] as String
        // The IRN the server generated must be non-empty and must be shown after the IRN: label.
        assertTrue(irn.isNotEmpty())
        app.waitForText("IRN: $irn")
    }

    @Test
    fun cancelledBillIsCancelledOnTheServer() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        openBill(shop, bill)
        app.click("Cancel bill")
        // The first tap opens a confirmation, and the last clickable Cancel bill node is its
        // confirm button.
        app.onAllNodes(hasText("Cancel bill") and androidx.compose.ui.test.hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        app.until { shop.invoice(shop.id(bill))["status"] == "cancelled" }
        // The list row must show both the bill number and Cancelled.
        app.waitUntil(15_000) { app.onAllNodes(hasText(no(bill)) and hasText("Cancelled")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // room for the bill's lines above its totals and buttons
    fun draftBillIsEditedAndFinalised() {
        val shop = Shop("inv")
        val tea = shop.product("Tea 250g", 100.0)
        val bill = shop.bill(tea, 1.0, 100.0, status = "draft")
        shop.bill(tea, 3.0, 100.0, status = "draft")
        openBill(shop, bill)
        app.click(app.str(R.string.edit))
        // showingScreenOnFailure wraps just this wait, so a failure here captures the screen.
        app.showingScreenOnFailure { app.waitForText("Tea 250g") }
        // Finalise is reached through the More menu.
        app.onNode(hasContentDescription("More")).performClick()
        app.click("Finalise")
        app.until { shop.invoice(shop.id(bill))["status"] == "finalized" }
        val stored = shop.invoice(shop.id(bill))
        @Suppress("UNCHECKED_CAST")
        assertEquals(2.0, ((stored["items"] as List<Map<String, Any?>>).single()["quantity"] as Double), 0.001)
        assertEquals(200.0, stored["grand_total"] as Double, 0.001)
        app.waitForText("Status: finalized")
    }
}
