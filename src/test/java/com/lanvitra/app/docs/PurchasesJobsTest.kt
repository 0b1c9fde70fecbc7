/*
 * Drives the purchase screens of MainActivity end to end. Each test seeds a Shop through its call
 * helper, signs in and works the forms with the shared tap and fill helpers. It then reads the
 * server's records back with rows to check totals, stock and payments. The private helpers at the
 * top turn those records into numbers, create costed products and suppliers, and look up a
 * product's current stock by name. Three tests follow the normal path for bills, supplier payments
 * and returns, and two check that the forms refuse a missing supplier, line, amount or cost
 * without changing what the server holds.
 */
package com.lanvitra.app.docs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.AppRule
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.fill
import com.lanvitra.app.invoices.tapIcon
import com.lanvitra.app.invoices.clickLast
import com.lanvitra.app.invoices.openFormOffering
import com.lanvitra.app.invoices.signInAndOpen
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.gone
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.showingScreenOnFailure
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith



/** Waits until some node shows exactly [text] (a toast or snackbar may repeat it within a longer line). */
private fun AppRule.sees(text: String) = waitUntil(15_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * Goes through toString so that a number read back as Int, Long, Double or numeric text compares
 * as a Double; null becomes "null" and throws NumberFormatException.
 */
private fun num(v: Any?) = v.toString().toDouble()

/**
 * Creates a product with GST 0 and a selling price of twice the cost, so a cost of 200.0 gives
 * 400.0, and returns the id that Shop.id takes from the server's reply.
 */
private fun Shop.costed(name: String, cost: Double, stock: Double) = id(call("POST", "products/create/", mapOf(
    "name" to name, "selling_price" to cost * 2, "cost_price" to cost, "gst_rate" to 0, "unit" to "pcs", "current_stock" to stock)))

/**
 * Returns the new supplier's id, which later calls use in supplier_id and in the
 * suppliers/{id}/payments/ path.
 */
private fun Shop.supplier(name: String) = id(call("POST", "suppliers/", mapOf("name" to name)))

/**
 * Takes the first product row with exactly that name; a name that isn't there throws
 * NoSuchElementException rather than giving zero stock.
 */
private fun Shop.stock(name: String) = num(rows("products/").first { it["name"] == name }["current_stock"])

/** Purchases (bills, suppliers, supplier payments) and purchase returns, driven through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class PurchasesJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun purchaseBillOfTwoLinesFromNewSupplierRaisesStockAndLists(): Unit = app.showingScreenOnFailure {
        // Rice starts with 10 in stock and Dal with 4, so the bill below must leave 12 and 5.
        val shop = Shop("pur")
        shop.costed("Rice 5kg", 200.0, 10.0)
        shop.costed("Dal 1kg", 90.0, 4.0)
        app.signInAndOpen(shop, "Purchases")
        app.click("Suppliers")
        app.tapIcon("Add supplier")
        app.fill("Name", "Kiran Wholesale")
        app.fill("Phone", "9811100000")
        app.click("Save")
        app.gone("Add supplier")
        app.sees("Kiran Wholesale")
        app.click("Bills")
        app.tapIcon("New purchase bill")
        app.click("Kiran Wholesale")
        app.fill("Bill number", "KW-101")
        app.click("Rice 5kg")
        app.click("Dal 1kg")
        // The plus raises the Rice line to 2 while Dal keeps 1, as the stock check after saving
        // confirms.
        app.click("+")
        // The second Cost price field is Dal's, and replacing its 90 with 95 gives 2 × 200 + 1 ×
        // 95 = 495, the taxable total awaited next.
        app.onAllNodes(hasText("Cost price") and hasSetTextAction())[1].performTextReplacement("95")
        app.waitForText("Taxable: ₹495.00")
        app.clickLast("Save")
        // Waiting for Taxable to disappear confirms that the form has closed before the list is
        // checked.
        app.gone("Taxable")
        app.sees("KW-101")
        app.sees("₹495.00")
        val bill = shop.rows("purchase-invoices/").single()
        // The total is 495 with no tax added because both products were created with gst_rate 0.
        assertEquals(listOf("KW-101", "Kiran Wholesale", 495.0), listOf(bill["bill_number"], bill["supplier_name"], num(bill["total"])))
        assertEquals(12.0 to 5.0, shop.stock("Rice 5kg") to shop.stock("Dal 1kg"))
        // The next bill offers the product at the cost just paid.
        app.openFormOffering("New purchase bill", "₹95.00  +")
    }

    @Test
    fun supplierPaymentLowersBalanceAndShowsInHistory(): Unit = app.showingScreenOnFailure {
        val shop = Shop("pay")
        val sid = shop.supplier("Mehta Traders")
        // Ten units of a product costed at 100 are sent with no price, and the supplier's 1,000
        // balance shown next confirms that the line was priced at cost.
        shop.call("POST", "purchase-invoices/", mapOf("supplier_id" to sid, "items" to listOf(mapOf("product_id" to shop.costed("Oil 1L", 100.0, 0.0), "quantity" to 10))))
        app.signIn(shop)
        app.openFromMenu("Purchases")
        app.click("Suppliers")
        app.sees("₹1,000.00")
        app.click("Pay")
        app.fill("Amount", "400")
        app.click("UPI")
        app.fill("Reference", "UTR77")
        app.clickLast("Pay")
        // 1,000 less the 400 paid leaves 600 on the supplier's row.
        app.sees("₹600.00")
        // The snackbar lies over the supplier's buttons on a small screen until it goes.
        app.waitForText("balance is now ₹600")
        app.gone("balance is now")
        val paid = shop.rows("suppliers/$sid/payments/").single()
        // The UPI chip is stored as the lower-case method upi, together with the typed reference.
        assertEquals(listOf(400.0, "upi", "UTR77"), listOf(num(paid["amount"]), paid["method"], paid["reference"]))
        app.click("Payments")
        app.sees("upi • UTR77")
        app.sees("₹400.00")
    }

    @Test
    fun purchaseReturnReachesServerAndLists(): Unit = app.showingScreenOnFailure {
        val shop = Shop("pret")
        shop.supplier("Gupta Agencies")
        // Soap has 10 in stock at a cost of 25, so returning one unit must leave 9 and a total of
        // 25.
        shop.costed("Soap 100g", 25.0, 10.0)
        app.signInAndOpen(shop, "Purchase Returns")
        app.waitForText("No purchase returns yet")
        app.openFormOffering("New purchase return", "Gupta Agencies")
        app.click("Gupta Agencies")
        app.click("Soap 100g")
        app.fill("Reason", "Damaged")
        app.click("Create return")
        // The first return is numbered PR-0001, and its line shows quantity 1 at the product's
        // cost.
        app.sees("PR-0001")
        app.sees("Soap 100g x1 @ ₹25")
        val r = shop.rows("purchase-returns/").single()
        assertEquals(listOf("Gupta Agencies", "Damaged", 25.0), listOf(r["supplier_name"], r["reason"], num(r["total"])))
        assertEquals(9.0, shop.stock("Soap 100g"), 0.001)
    }

    @Test
    fun billAndPaymentAreRefusedWithoutSupplierLinesOrAmount(): Unit = app.showingScreenOnFailure {
        val shop = Shop("purno")
        val sid = shop.supplier("Mehta Traders")
        // A bill numbered MT-1 exists before sign-in, so the UI's later MT-1 bill is refused by
        // the server. Its 10 Oil units set the stock that must stay at 10.
        shop.call("POST", "purchase-invoices/", mapOf("supplier_id" to sid, "bill_number" to "MT-1", "items" to listOf(mapOf("product_id" to shop.costed("Oil 1L", 100.0, 0.0), "quantity" to 10))))
        app.signInAndOpen(shop, "Purchases")
        app.tapIcon("New purchase bill")
        // Saving an empty form stops first at the supplier check; once a supplier is chosen, it
        // stops at the lines check.
        app.clickLast("Save")
        app.waitForText("Choose a supplier")
        app.click("Mehta Traders")
        app.clickLast("Save")
        app.waitForText("Add at least one product")
        // The server's refusal shows in the form, which stays open.
        app.click("Oil 1L")
        app.fill("Bill number", "MT-1")
        app.clickLast("Save")
        app.waitForText("Bill MT-1 already exists")
        app.click("Cancel")
        app.click("Suppliers")
        app.click("Pay")
        // Pressing Pay with the amount left empty is refused in the app.
        app.clickLast("Pay")
        app.waitForText("Enter an amount greater than zero")
        // Only the seeded bill exists and there are no payments, so none of the refused attempts
        // reached the server.
        assertEquals(1 to 0, shop.rows("purchase-invoices/").size to shop.rows("suppliers/$sid/payments/").size)
        assertEquals(10.0, shop.stock("Oil 1L"), 0.001)
    }

    @Test
    fun purchaseReturnIsRefusedWithoutSupplierLinesOrCost(): Unit = app.showingScreenOnFailure {
        val shop = Shop("pretno")
        shop.supplier("Gupta Agencies")
        // No cost_price is sent, so the product's line in the return has no cost and trips the
        // last check.
        shop.call("POST", "products/create/", mapOf("name" to "Soap 100g", "selling_price" to 30, "gst_rate" to 0, "unit" to "pcs", "current_stock" to 10))
        app.signInAndOpen(shop, "Purchase Returns")
        app.openFormOffering("New purchase return", "Gupta Agencies")
        app.click("Create return")
        app.waitForText("Select a supplier")
        app.click("Gupta Agencies")
        app.click("Create return")
        app.waitForText("Add at least one product")
        app.click("Soap 100g")
        app.click("Create return")
        app.waitForText("Every line needs a cost greater than zero")
        // Nothing was created, and the stock is still 10.
        assertEquals(0, shop.rows("purchase-returns/").size)
        assertEquals(10.0, shop.stock("Soap 100g"), 0.001)
    }
}
