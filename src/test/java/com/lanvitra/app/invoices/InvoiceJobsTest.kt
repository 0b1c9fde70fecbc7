package com.lanvitra.app.invoices

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.BillingApp
import com.lanvitra.app.R
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private fun no(bill: Map<String, Any?>) = bill["invoice_number"] as String

    private fun openBill(shop: Shop, bill: Map<String, Any?>, signIn: Boolean = true) {
        if (signIn) app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(no(bill))
        app.onAllNodes(hasContentDescription(no(bill)))[0].performClick()
        app.waitForText("Share PDF")
    }

    private fun sharedIntent(): Intent {
        var started: Intent? = null
        app.waitUntil(15_000) {
            (shadowOf(app.activity).nextStartedActivity ?: shadowOf(ApplicationProvider.getApplicationContext<BillingApp>()).nextStartedActivity)
                ?.also { started = it } != null
        }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        @Suppress("DEPRECATION")
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun billsAreListedFoundBySearchAndFilteredByPayment() {
        val shop = Shop("inv")
        val tea = shop.product("Tea 250g", 100.0)
        val paid = shop.bill(tea, 1.0, 100.0, method = "cash", customerId = shop.customer("Anita Rao", "9000000011"))
        val unpaid = shop.bill(tea, 2.0, 100.0, customerId = shop.customer("Bala Murugan", "9000000012"))
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText(no(paid))
        app.waitForText(no(unpaid))
        app.onNode(hasSetTextAction()).performTextInput("anita")
        app.gone(no(unpaid))
        app.waitForText(no(paid))
        app.onNode(hasSetTextAction()).performTextReplacement("")
        app.click("Unpaid")
        app.gone(no(paid))
        app.waitForText(no(unpaid))
    }

    @Test
    fun paymentIsRecordedAgainstTheBill() {
        val shop = Shop("inv")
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
        shop.call("POST", "invoices/${shop.id(bill)}/payments/", mapOf("amount" to 150, "method" to "cash"))
        openBill(shop, bill)
        app.click("Record payment")
        app.onAllNodes(hasText("Amount") and hasSetTextAction())[0].performTextReplacement("60")
        app.click(app.str(R.string.confirm_payment))
        app.waitForText("rejected")
        assertEquals(150.0, shop.invoice(shop.id(bill))["amount_paid"] as Double, 0.001)
        assertTrue(app.onAllNodesWithText("recorded", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun upiPaymentLinkIsSharedAsText() {
        val shop = Shop("inv")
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
        val share = sharedIntent()
        assertEquals("application/pdf", share.type)
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lanvitra.app.fileprovider", uri.authority)
        assertTrue(uri.toString(), uri.path!!.endsWith("/${no(bill)}.pdf"))
        val bytes = java.io.File(app.activity.cacheDir, "invoices/${no(bill)}.pdf").readBytes()
        assertEquals("%PDF", String(bytes, 0, 4))
    }

    @Test
    fun receiptIsPrintedOnThePairedPrinter() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        val printed = pairPrinter()
        app.signIn(shop)
        runBlocking { app.activity.settingsManager.setPrinter("00:11:22:33:44:66", "RPP02N") }
        openBill(shop, bill, signIn = false)
        app.click(app.str(R.string.print_receipt))
        app.waitUntil(15_000) { synchronized(printed) { String(printed.toByteArray(), Charsets.ISO_8859_1) }.contains(no(bill)) }
        assertTrue(String(printed.toByteArray(), Charsets.ISO_8859_1).contains("Tea 250g"))
    }

    @Test
    fun eInvoiceIrnIsGeneratedAndShown() {
        val shop = Shop("inv")
        shop.call("PUT", "company/settings/", mapOf("e_invoice_enabled" to true, "gstin" to "29ABCDE1234F1Z5"))
        val bill = shop.call("POST", "invoices/create/", mapOf("customer_name" to "Buyer Co", "customer_gstin" to "29AAACB1234C1Z5",
            "payment_method" to "cash", "items" to listOf(mapOf("product_name" to "Service", "quantity" to 1, "unit_price" to 500))))
        openBill(shop, bill)
        app.click("e-Invoice")
        app.waitForText("IRN: ")
        val irn = shop.invoice(shop.id(bill))["irn"] as String
        assertTrue(irn.isNotEmpty())
        app.waitForText("IRN: $irn")
    }

    @Test
    fun cancelledBillIsCancelledOnTheServer() {
        val shop = Shop("inv")
        val bill = shop.bill(shop.product("Tea 250g", 100.0), 2.0, 100.0)
        openBill(shop, bill)
        app.click("Cancel bill")
        app.onAllNodes(hasText("Cancel bill") and androidx.compose.ui.test.hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        app.waitUntil(15_000) { shop.invoice(shop.id(bill))["status"] == "cancelled" }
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
        app.showingScreenOnFailure { app.waitForText("Tea 250g") }
        app.onNode(hasContentDescription("More")).performClick()
        app.click("Finalise")
        app.waitUntil(15_000) { shop.invoice(shop.id(bill))["status"] == "finalized" }
        val stored = shop.invoice(shop.id(bill))
        @Suppress("UNCHECKED_CAST")
        assertEquals(2.0, ((stored["items"] as List<Map<String, Any?>>).single()["quantity"] as Double), 0.001)
        assertEquals(200.0, stored["grand_total"] as Double, 0.001)
        app.waitForText("Status: finalized")
    }
}
