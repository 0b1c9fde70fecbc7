/*
 * Drives the Customers screen through MainActivity, with the Shop helper seeding customers,
 * products, bills, payments and returns on the backend before sign-in. After each action the tests
 * check both the screen and the server's customer rows, read back by names. The tests cover adding
 * and searching, editing and deleting, a duplicate phone refused by the server, and a ledger whose
 * bill row opens the bill.
 */
package com.lanvitra.app.customers

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.gone
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.shownAt
import com.lanvitra.app.typeInto
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Customers: the list with search, the form (add, edit, delete) and the ledger, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class CustomerJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * Name and phone pairs in the order the server returns them; tests compare whole lists, so an
     * extra, missing or reordered row fails.
     */
    private fun names(shop: Shop) = shop.rows("customers/").map { it["name"] to it["phone"] }

    @Test
    fun addedCustomerIsListedAndFoundByNameOrPhone() {
        val shop = Shop("cust")
        shop.customer("Meena Traders", "9000000001")
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.customers))
        app.waitForText("Meena Traders")
        app.onNode(hasContentDescription(app.str(R.string.add_customer_title))).performClick()
        app.typeInto(app.str(R.string.customer_name), "Ravi Kumar")
        app.typeInto(app.str(R.string.customer_phone), "9876501234")
        app.click(app.str(R.string.save))
        // Waiting for the phone field to disappear means the form has closed after saving, before
        // the list is checked.
        app.gone(app.str(R.string.customer_phone))
        app.waitForText("Ravi Kumar")
        assertEquals(listOf("Meena Traders" to "9000000001", "Ravi Kumar" to "9876501234"), names(shop))

        // The first editable node on the list screen is the search box.
        val search = app.onAllNodes(hasSetTextAction())[0]
        // A lowercase query must still find the customer by name.
        search.performTextInput("ravi")
        app.gone("Meena Traders")
        app.waitForText("Ravi Kumar")
        // A phone prefix matches only the first customer's number, so the list flips to that one.
        search.performTextReplacement("90000")
        app.gone("Ravi Kumar")
        app.waitForText("Meena Traders")
    }

    @Test
    fun editedCustomerIsSavedAndDeletedOneIsGone() {
        val shop = Shop("cust")
        // Created with a raw POST so a credit limit of 10,000,000 can be set, the value that
        // checks number formatting in the form.
        shop.call("POST", "customers/create/", mapOf("name" to "Old Name", "phone" to "9000000002", "credit_limit" to 10_000_000))
        shop.customer("Leaving Co", "9000000003")
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.customers))
        app.waitForText("Old Name")
        app.onNode(hasContentDescription("Edit Old Name")).performClick()
        // Waits for the name as an editable field, meaning the edit form has been filled in.
        app.waitUntil(10_000) { app.onAllNodes(hasText("Old Name") and hasSetTextAction()).fetchSemanticsNodes().any() }
        app.onNode(hasText("Old Name") and hasSetTextAction()).performTextReplacement("New Name")
        // A credit limit of ten million shows whole, not in exponent form, and is saved as it was.
        app.onNode(hasText("10000000") and hasSetTextAction()).assertExists()
        app.click(app.str(R.string.save))
        app.gone(app.str(R.string.customer_phone))
        app.waitForText("New Name")
        assertEquals("New Name", names(shop).first().first)
        // The server value is read through its string form, so it compares as a Double whatever
        // number type the JSON gave it.
        assertEquals(10_000_000.0, shop.rows("customers/").first()["credit_limit"].toString().toDouble(), 0.001)

        app.onNode(hasContentDescription("Edit Leaving Co")).performClick()
        // The delete icon opens a confirmation whose button carries the same Delete text.
        app.onNode(hasContentDescription(app.str(R.string.delete))).performClick()
        app.click(app.str(R.string.delete))
        app.waitForText("New Name")
        app.gone("Leaving Co")
        assertEquals(listOf("New Name" to "9000000002"), names(shop))
    }

    @Test
    fun newCustomerWithTheSamePhoneIsRefusedByTheServer() {
        val shop = Shop("cust")
        shop.customer("First Owner", "9000000004")
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.customers))
        app.waitForText("First Owner")
        app.onNode(hasContentDescription(app.str(R.string.add_customer_title))).performClick()
        app.typeInto(app.str(R.string.customer_name), "Second Owner")
        app.typeInto(app.str(R.string.customer_phone), "9000000004")
        app.click(app.str(R.string.save))
        app.waitForText("Server rejected the customer")
        assertEquals(listOf("First Owner" to "9000000004"), names(shop))
    }

    /** Ledger of a customer whose local id differs from the server's: a bill, a part payment and a cash refund. */
    @Test
    fun ledgerShowsEntriesTotalsAndClosingBalanceAndABillRowOpensTheBill() {
        val shop = Shop("ledg")
        // A customer created and deleted first moves the next server id on, so the ledger
        // customer's server id no longer equals the id it gets in the app's local store.
        shop.call("DELETE", "customers/${shop.customer("Gone Before", "9000000005")}/")
        val cust = shop.customer("Lakshmi Stores", "9000000006")
        val product = shop.product("Tea 250g", 100.0)
        // A bill for 2 units at 100 (200 invoiced), then a cash payment of 50, then one unit
        // returned with a cash refund of 100.
        val bill = shop.bill(product, 2.0, 100.0, customerId = cust)
        val billId = shop.id(bill)
        shop.call("POST", "invoices/$billId/payments/", mapOf("amount" to 50, "method" to "cash"))
        shop.call("POST", "returns/create/", mapOf("original_invoice_id" to billId, "refund_method" to "cash",
            "items" to listOf(mapOf("product_id" to product, "quantity" to 1))))
        app.signIn(shop)
        app.openFromMenu(app.str(R.string.customers))
        app.click("Lakshmi Stores")
        app.waitForText(app.str(R.string.transaction_history))
        fun line(label: String, amount: Double) = app.onNode(hasText(DateUtils.formatCurrency(amount)) and hasAnySibling(hasText(label)))
        // The balance row at 150 is awaited first, as it shows the ledger has loaded; the three
        // totals are then checked beside their labels.
        app.waitUntil(15_000) { app.onAllNodes(hasText(DateUtils.formatCurrency(150.0)) and hasAnySibling(hasText(app.str(R.string.balance)))).fetchSemanticsNodes().isNotEmpty() }
        line("Invoiced", 200.0).assertExists()
        line("Paid", 50.0).assertExists()
        line("Refunded", 100.0).assertExists()
        // The ledger's lazy list; scrolling to each entry asserts that it exists, since
        // performScrollToNode fails when nothing matches.
        val list = app.onNode(hasScrollToIndexAction())
        list.performScrollToNode(hasText("Payment (cash) for ${bill["invoice_number"]}"))
        list.performScrollToNode(hasText("Refund paid (cash)"))
        list.performScrollToNode(hasText("Invoice ${bill["invoice_number"]}"))
        @Suppress("UNCHECKED_CAST")
        val billed = (shop.call("GET", "customers/$cust/ledger/")["entries"] as List<Map<String, Any?>>).first { it["type"] == "invoice" }
        // Date and label sit in one merged row, so the unmerged tree is needed to see them as
        // sibling nodes.
        app.onNode(hasText(shownAt(billed["date"] as String)) and hasAnySibling(hasText("Invoice ${bill["invoice_number"]}")), useUnmergedTree = true).assertExists()
        app.click("Invoice ${bill["invoice_number"]}")
        // The create-return action and the invoice number show that the bill's own screen opened.
        app.waitForText(app.str(R.string.create_return))
        app.onAllNodesWithText(bill["invoice_number"] as String)[0].assertExists()
    }
}
