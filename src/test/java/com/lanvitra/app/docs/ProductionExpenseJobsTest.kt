/*
 * Drives production and expense screens through MainActivity against the backend, seeding data
 * with the Shop helper and checking the server's rows and stock after each action. A class-wide
 * link, opened before the first test and closed after the last, can be cut to make the app
 * offline; each test restores it first. bakery and shopWithExpenses seed a shop and open the
 * screen under test. node and setField wait for their target before acting, and runSyncWorker
 * builds and runs SyncWorker by hand so a queued offline expense can be sent.
 */
package com.lanvitra.app.docs

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lanvitra.app.AppRule
import com.lanvitra.app.BillingApp
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.clickLast
import com.lanvitra.app.invoices.openFormOffering
import com.lanvitra.app.invoices.signInAndOpen
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.gone
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.pullDown
import com.lanvitra.app.invoices.showingScreenOnFailure
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.sync.OfflineSyncTest
import com.lanvitra.app.sync.SyncWorker
import com.lanvitra.app.waitForText
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Production (BOMs, manufacturing runs, job work) and expenses, driven through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class ProductionExpenseJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    companion object {
        /** The app reaches the stand-in through a link the offline test cuts. */
        lateinit var link: OfflineSyncTest.Link

        @BeforeClass @JvmStatic
        fun cutIn() { link = OfflineSyncTest.Link.open() }

        @AfterClass @JvmStatic
        fun cutOut() = link.close()
    }

    /**
     * Restores the link before each test, so one that cut it does not leave later tests offline.
     */
    @Before
    fun linkUp() { link.up = true }

    @Suppress("UNCHECKED_CAST")
    private fun Shop.list(path: String) = call("GET", path)["rows"] as List<Map<String, Any?>>
    private fun Shop.stock(pid: Long) = rows("products/").single { id(it) == pid }["current_stock"].toString().toDouble()

    /** A shop with Flour (50 in stock), Bread made of 2 Flour (by a BOM on the server) and a job worker. */
    private fun bakery(): Triple<Shop, Long, Long> {
        val shop = Shop("prod")
        val flour = shop.product("Flour", 40.0, 50.0)
        val bread = shop.product("Bread", 30.0, 0.0)
        shop.call("POST", "production/boms/", mapOf("product_id" to bread, "output_quantity" to 1, "components" to listOf(mapOf("product_id" to flour, "quantity" to 2))))
        shop.call("POST", "suppliers/", mapOf("name" to "Ravi Works", "phone" to "9800000001"))
        app.signInAndOpen(shop, "Production")
        return Triple(shop, flour, bread)
    }


    /**
     * Waits up to 15 s for a match, then takes the first or, with last, the final one, for when a
     * dialog repeats a label already on the screen.
     */
    private fun node(m: SemanticsMatcher, last: Boolean = false) = app.run {
        waitUntil(15_000) { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        onAllNodes(m).let { it[if (last) it.fetchSemanticsNodes().size - 1 else 0] }
    }

    /**
     * The substring match lets a label carrying extra text, such as "Flour (pending …", be found
     * by its start.
     */
    private fun setField(label: String, text: String) = node(hasText(label, substring = true) and hasSetTextAction()).performTextReplacement(text)

    @Test
    fun manufactureRunFromBomReachesServer() = app.showingScreenOnFailure<Unit> {
        val (shop, flour, bread) = bakery()
        app.waitForText("BOM for Bread")
        app.click("Manufacture")
        setField(app.str(R.string.qty), "3")
        // The last "Manufacture" is the dialog's confirm button, not the action that opened it.
        app.clickLast("Manufacture")
        app.waitForText("produced 3.000 × Bread")
        app.click("Runs")
        app.waitForText("MFG-0001 — Bread")
        val run = shop.list("production/manufacturing-runs/").single()
        assertEquals("3.000", run["quantity"])
        // Three Bread use 3 × 2 = 6 Flour: 50 − 6 = 44 Flour left and 0 + 3 = 3 Bread.
        assertEquals(listOf(44.0, 3.0), listOf(shop.stock(flour), shop.stock(bread)))
    }

    @Test
    fun jobWorkSentReceivedInPartAndCancelledReachesServer() = app.showingScreenOnFailure<Unit> {
        val (shop, flour, _) = bakery()
        app.click("Job Work")
        app.openFormOffering("Send job work", "Ravi Works")
        app.click("Ravi Works")
        app.waitForText("Job worker: Ravi Works")
        setField(app.str(R.string.search_products), "Flo")
        app.click("Flour  +")
        setField(app.str(R.string.qty), "10")
        app.clickLast("Send")
        app.waitForText("Flour: sent 10.000, pending 10.000")
        // Sending 10 Flour takes it out of stock: 50 − 10 = 40.
        assertEquals(40.0, shop.stock(flour), 0.001)

        app.click("Receive")
        // Receiving 4 of the 10 sent leaves 6 pending and marks the job work partial.
        setField("Flour (pending", "4")
        app.clickLast("Receive")
        app.waitForText("pending 6.000 pcs\npartial")
        app.click(app.str(R.string.cancel))
        app.clickLast(app.str(R.string.confirm))
        app.waitForText("\ncancelled")
        val jw = shop.list("production/jobworks/").single()
        @Suppress("UNCHECKED_CAST") val item = (jw["items"] as List<Map<String, Any?>>).single()
        assertEquals(listOf("cancelled", "4.000", "0.000"), listOf(jw["status"], item["quantity_received"], item["quantity_pending"]))
        // Flour is back at 50 after the 4 received and the cancel of the 6 left pending, whose
        // pending quantity now reads 0.
        assertEquals(50.0, shop.stock(flour), 0.001)
    }

    @Test
    fun productionDialogsRefuseBadInputAndShowServerRefusal() = app.showingScreenOnFailure<Unit> {
        val (shop, _, _) = bakery()
        app.click("Manufacture")
        // A zero quantity is refused with a message; 30 Bread would need 60 Flour against 50 in
        // stock.
        setField(app.str(R.string.qty), "0")
        app.clickLast("Manufacture")
        app.waitForText("Quantity must be greater than zero")
        setField(app.str(R.string.qty), "30")
        app.clickLast("Manufacture")
        app.waitForText("Insufficient stock for Flour (need 60, have 50)")
        app.clickLast(app.str(R.string.cancel))
        app.click("Job Work")
        app.openFormOffering("Send job work", "Ravi Works")
        app.clickLast("Send")
        app.waitForText("Select a job worker")
        app.click("Ravi Works")
        app.clickLast("Send")
        app.waitForText("Add at least one item to send")
        // Neither refused action reached the server: no manufacturing run and no job work were
        // recorded.
        assertEquals(listOf(0, 0), listOf(shop.list("production/manufacturing-runs/").size, shop.list("production/jobworks/").size))
    }

    /** A shop with one expense on the server already (which brings the category "Staff welfare"), its Expenses screen open. */
    private fun shopWithExpenses(): Shop = Shop("exp").also { shop ->
        shop.call("POST", "expenses/", mapOf("amount" to 500, "description" to "Diwali sweets", "category_name" to "Staff welfare", "payment_method" to "cash"))
        app.signIn(shop)
        app.openFromMenu("Expenses")
        app.waitForText("Diwali sweets")
    }

    /**
     * With category null, no category is picked, which lets a test reach the missing-category
     * refusal; the payment method is always UPI.
     */
    private fun addExpense(amount: String, description: String, category: String?) {
        node(hasContentDescription("Add Expense") and hasClickAction()).performClick()
        setField("Amount", amount)
        setField("Description", description)
        if (category != null) {
            // A tap on the field itself opens the category menu.
            node(hasText("Category")).performClick()
            app.click(category)
        }
        app.click("UPI")
        app.click("Add Expense")
    }

    @Test
    fun expenseAddedOnlineIsStoredAndListed() = app.showingScreenOnFailure<Unit> {
        val shop = shopWithExpenses()
        addExpense("120", "Tea for staff", "Staff welfare")
        app.waitForText("Tea for staff")
        app.waitForText("₹120")
        val e = shop.rows("expenses/").single { it["description"] == "Tea for staff" }
        assertEquals(listOf(120.0, "Staff welfare", "upi"), listOf(e["amount"].toString().toDouble(), e["category_name"], e["payment_method"]))
    }

    @Test
    fun expenseRefusedByServerIsNeitherListedNorQueued() = app.showingScreenOnFailure<Unit> {
        val shop = shopWithExpenses()
        // An amount of 0 is refused first; then a valid amount with no category is refused as
        // well.
        addExpense("0", "Pens", null)
        app.waitForText("Enter a valid amount")
        setField("Amount", "60")
        app.click("Add Expense")
        app.waitForText("Choose a category")
        app.clickLast("Cancel")
        // Pulling down reloads the list, and the refused expense must be absent from both the list
        // and the server.
        app.pullDown()
        app.gone("Pens")
        assertEquals(listOf("Diwali sweets"), shop.rows("expenses/").map { it["description"] })
    }

    /**
     * Builds WorkerParameters by hand around a single-thread executor and the app's workerFactory;
     * progress and foreground updates return an already completed future.
     */
    private fun runSyncWorker(): ListenableWorker.Result {
        val context = ApplicationProvider.getApplicationContext<BillingApp>()
        val executor = Executors.newSingleThreadExecutor()
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), context.workerFactory, { _, _, _ -> done() }, { _, _, _ -> done() },
        )
        // The worker comes from the app's workerFactory, as WorkManager would create it, and
        // doWork is run directly and blocked on.
        return runBlocking { (context.workerFactory.createWorker(context, SyncWorker::class.java.name, params) as SyncWorker).doWork() }
    }

    @Test
    fun expenseAddedOfflineIsQueuedAndSentBySync() = app.showingScreenOnFailure<Unit> {
        val shop = shopWithExpenses()
        // With the link cut, the expense is kept locally and marked pending, and the server still
        // has only the seeded expense.
        link.up = false
        addExpense("80", "Auto fare", "Staff welfare")
        app.waitForText("saved offline")
        app.waitForText(app.str(R.string.pending_sync))
        assertEquals(listOf("Diwali sweets"), shop.rows("expenses/").map { it["description"] })

        link.up = true
        // Once the link is back, the sync worker must succeed and the server must have the expense
        // with the amount, category and method entered offline.
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        val sent = shop.rows("expenses/").single { it["description"] == "Auto fare" }
        assertEquals(listOf(80.0, "Staff welfare", "upi"), listOf(sent["amount"].toString().toDouble(), sent["category_name"], sent["payment_method"]))
        // After the sync, a reload drops the pending mark and still lists the expense.
        app.pullDown()
        app.gone(app.str(R.string.pending_sync))
        app.waitForText("Auto fare")
    }
}
