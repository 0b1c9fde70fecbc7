/*
 * Drives the quotation, proforma and credit/debit note screens through MainActivity. Tests seed
 * products, customers or suppliers with Shop's call helper, work the forms, and then compare the
 * server's rows and converted bills with what the screens show. sharedText taps Share and pulls
 * the message out of the chooser intent that Robolectric recorded, so the share checks read the
 * body without a real chooser. Conversions and status changes are awaited by polling the server's
 * rows with until before the screen is checked.
 */
package com.lanvitra.app.docs

import com.lanvitra.app.until
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.AppRule
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.fill
import com.lanvitra.app.invoices.tapIcon
import com.lanvitra.app.invoices.openFormOffering
import com.lanvitra.app.invoices.signInAndOpen
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.showingScreenOnFailure
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf


/** Taps Share and returns the text of the send intent the app handed to the chooser. */
private fun AppRule.sharedText(): String {
    tapIcon("Share")
    var sent: Intent? = null
    val started = shadowOf(activity.application)
    // Each round drains Robolectric's queue of started activities and drops every intent that
    // isn't a chooser, until a chooser turns up or 15 seconds pass; nextStartedActivity removes
    // what it returns, so a chooser can be found only once.
    until(15_000) { sent = generateSequence { started.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; sent != null }
    // Uses the send intent wrapped in the chooser when there is one, else the chooser itself;
    // missing text becomes an empty string, which then fails the startsWith checks.
    @Suppress("DEPRECATION")
    return (sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent!!).getStringExtra(Intent.EXTRA_TEXT).orEmpty()
}

private fun num(v: Any?) = v.toString().toDouble()

/** Quotations, proformas and credit/debit notes, driven through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class QuotesNotesJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun quotationCreatedAcceptedAndConvertedBecomesBill() = app.showingScreenOnFailure {
        val shop = Shop("quo")
        // Tea costs 120, and the plus below makes the quantity two, so the quotation and its bill
        // total 240.
        shop.product("Tea 250g", 120.0)
        app.signInAndOpen(shop, "Quotations")
        app.waitForText("No quotations yet")
        app.tapIcon("New quotation")
        app.fill("Customer name", "Asha Traders")
        app.click("Tea 250g")
        app.click("+")
        app.click("Create")
        app.waitForText("QT-0001")
        app.waitForText("₹240.00")
        app.click("Status")
        app.click("Accepted")
        app.waitForText("accepted")
        assertEquals("accepted", shop.rows("quotations/").single()["status"])
        app.click("Convert to invoice")
        // The conversion is confirmed on the server before the screen is read, and the quotation
        // row then holds the bill's number and id.
        app.until(15_000) { shop.rows("quotations/").single()["status"] == "converted" }
        val q = shop.rows("quotations/").single()
        app.waitForText("Bill ${q["converted_invoice_number"]}")
        // The id comes back as some Number type, so toLong accepts either Int or Long.
        val bill = shop.invoice((q["converted_to_invoice_id"] as Number).toLong())
        assertEquals(listOf("Asha Traders", 240.0), listOf(bill["customer_name"], num(bill["grand_total"])))
        // The shared text starts with the quotation number and the customer, then lists each line
        // as name x quantity @ unit price = line total.
        assertTrue(app.sharedText().startsWith("Quotation QT-0001\nCustomer: Asha Traders\n• Tea 250g x2 @ ₹120 = ₹240"))
    }

    @Test
    fun proformaCreatedAndConvertedBecomesBill() = app.showingScreenOnFailure {
        val shop = Shop("pf")
        shop.product("Sugar 1kg", 50.0)
        app.signInAndOpen(shop, "Proforma")
        app.waitForText("No proformas yet")
        app.tapIcon("New proforma")
        app.click("Sugar 1kg")
        app.click("Create")
        app.waitForText("PF-0001")
        app.click("Convert to invoice")
        // A non-null converted_to_invoice_id on the proforma row is the sign that the conversion
        // has happened.
        app.until(15_000) { shop.rows("proformas/").single()["converted_to_invoice_id"] != null }
        val p = shop.rows("proformas/").single()
        app.waitForText("Bill ${p["converted_invoice_number"]}")
        assertEquals(50.0, num(shop.invoice((p["converted_to_invoice_id"] as Number).toLong())["grand_total"]), 0.001)
        // No customer was entered, so the shared text names Walk-in Customer, and one Sugar at 50
        // gives the 50 grand total checked above.
        assertTrue(app.sharedText().startsWith("Proforma PF-0001\nCustomer: Walk-in Customer\n• Sugar 1kg x1 @ ₹50 = ₹50"))
    }

    @Test
    fun creditNoteCreatedLists() = app.showingScreenOnFailure {
        val shop = Shop("cn")
        shop.customer("Ravi Kumar", "9822200000")
        app.signInAndOpen(shop, "Credit & Debit Notes")
        app.waitForText("No notes yet")
        app.openFormOffering("New note", "Ravi Kumar")
        // Typing part of the name searches customers, and Ravi Kumar is then picked from the
        // results.
        app.fill("Customer", "Ravi")
        app.click("Ravi Kumar")
        app.fill("Amount", "150")
        app.fill("Reason", "Damaged goods")
        app.click("Create")
        app.waitForText("CN-0001")
        app.waitForText("Ravi Kumar • Damaged goods")
        val n = shop.rows("credit-notes/").single()
        assertEquals(listOf("Ravi Kumar", 150.0, "Damaged goods"), listOf(n["customer_name"], num(n["amount"]), n["reason"]))
    }

    /** Debit mode goes to suppliers; a note without a party or an amount is refused before anything is sent. */
    @Test
    fun debitNoteNeedsSupplierAndAmount() = app.showingScreenOnFailure {
        val shop = Shop("dn")
        shop.call("POST", "suppliers/", mapOf("name" to "Mehta Traders"))
        app.signInAndOpen(shop, "Credit & Debit Notes")
        // Switching to Debit notes makes the form offer suppliers instead of customers.
        app.click("Debit notes")
        app.openFormOffering("New note", "Mehta Traders")
        app.click("Create")
        app.waitForText("Select a supplier")
        app.click("Mehta Traders")
        app.click("Create")
        app.waitForText("Enter an amount greater than zero")
        // Both refusals happened before any request was sent, so no debit note exists yet.
        assertEquals(0, shop.rows("debit-notes/").size)
        app.fill("Amount", "80.456")
        app.click("Create")
        app.waitForText("DN-0001")
        val n = shop.rows("debit-notes/").single()
        // 80.456 is stored as 80.45, so the third decimal is dropped rather than rounded up to
        // 80.46.
        assertEquals(listOf("Mehta Traders", 80.45), listOf(n["supplier_name"], num(n["amount"])))
    }

    /** An empty quotation is refused in the app; a rejected one can't be converted, and the server's reason is shown. */
    @Test
    fun rejectedQuotationIsNotConverted() = app.showingScreenOnFailure {
        val shop = Shop("qrej")
        val pid = shop.product("Salt 1kg", 30.0)
        // A quotation for Neha at 1 × 30 is seeded so that the list has one to reject.
        shop.call("POST", "quotations/", mapOf("customer_name" to "Neha", "items" to listOf(mapOf("product_id" to pid, "quantity" to 1, "unit_price" to 30))))
        app.signInAndOpen(shop, "Quotations")
        app.tapIcon("New quotation")
        // Create with no product is refused in the form, and Cancel then closes the form without
        // sending anything.
        app.click("Create")
        app.waitForText("Add at least one product")
        app.click("Cancel")
        app.click("Status")
        app.click("Rejected")
        app.until(15_000) { shop.rows("quotations/").single()["status"] == "rejected" }
        app.click("Convert to invoice")
        app.waitForText("A rejected quotation cannot be converted")
        // There is still one quotation and no invoice, so the refused conversion created nothing.
        assertEquals(listOf(1, 0), listOf(shop.rows("quotations/").size, shop.rows("invoices/").size))
    }

    /** A converted quotation is converted only once: its status can't be changed, and "Converted" again only names its bill. */
    @Test
    fun convertedQuotationStaysOneBill() = app.showingScreenOnFailure {
        val shop = Shop("qcv")
        val pid = shop.product("Rice 5kg", 300.0)
        // The quotation is converted through the API before sign-in, so the app first sees it as
        // already converted.
        val qid = shop.id(shop.call("POST", "quotations/", mapOf("items" to listOf(mapOf("product_id" to pid, "quantity" to 1, "unit_price" to 300)))))
        val no = shop.call("POST", "quotations/$qid/convert/", emptyMap<String, Any>())["invoice_number"]
        app.signInAndOpen(shop, "Quotations")
        app.waitForText("Bill $no")
        // A converted quotation offers no Convert to invoice button at all.
        assertEquals(0, app.onAllNodes(hasText("Convert to invoice")).fetchSemanticsNodes().size)
        app.click("Status")
        app.click("Sent")
        // Moving a converted quotation to another status is refused, and the message names the
        // quotation.
        app.waitForText("QT-0001 is already converted")
        app.click("Converted")
        app.waitForText("Already converted to $no")
        // The status stays converted, and the server still has exactly one invoice.
        assertEquals(listOf("converted", 1), listOf(shop.rows("quotations/").single()["status"], shop.rows("invoices/").size))
    }
}
