/*
 * Checks that bills, payments and products made while the backend can't be reached are kept
 * locally and sent by SyncWorker exactly once. Link sits between the app and StandIns.backend. It
 * forwards each TCP connection and records the "METHOD /api/path" line of every request; with up =
 * false it drops connections, so the app finds the server unreachable. The companion opens one
 * Link for the whole class and points StandIns.apiBaseUrl at it, and linkUp resets it before each
 * test. Each test works offline, turns the link up, runs SyncWorker directly, then compares the
 * server's rows from Shop with Room.
 */
package com.lanvitra.app.sync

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
import com.lanvitra.app.BillingApp
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.data.remote.dto.InvoiceItemDto
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.SyncRepository
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.appSingleton
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.pullDown
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.waitForText
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Work done while the server can't be reached waits in the sync queue and SyncWorker sends it, once. The app talks to
 * the backend stand-in through [Link], a forwarding port that the test can cut.
 */
@RunWith(AndroidJUnit4::class)
class OfflineSyncTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /** A TCP forwarder to the stand-in that counts the requests going through; while cut, every connection is dropped at once. */
    class Link(private val target: Int) {
        private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        // Both sockets of each forwarded connection, kept so cutting the link can close them;
        // copy-on-write because the accept thread adds while the test thread may iterate.
        private val open = CopyOnWriteArrayList<Socket>()
        val requests = CopyOnWriteArrayList<String>()
        fun count(requestLine: String) = requests.count { it == requestLine }
        // Setting false closes every open socket, which makes both pump threads of each connection
        // fail their read and stop, then empties the list; setting true closes nothing and only
        // lets new connections through.
        @Volatile var up = true
            set(value) { field = value; if (!value) open.forEach { runCatching { it.close() } }.also { open.clear() } }
        /** Replies to requests whose line matches [hold] wait while it is set; [heldReplies] counts those let through. */
        @Volatile var hold: Regex? = null
        val heldReplies = AtomicInteger()
        val url get() = "http://127.0.0.1:${server.localPort}/"

        init {
            thread(isDaemon = true) {
                while (!server.isClosed) {
                    val client = runCatching { server.accept() }.getOrNull() ?: break
                    // While cut, connections are accepted and closed at once rather than left
                    // waiting, so the app's call fails fast.
                    if (!up) { client.close(); continue }
                    val upstream = Socket("127.0.0.1", target)
                    open += client; open += upstream
                    // Shared by this connection's two pumps only: the request side stores a line
                    // that hold matches, and the reply side takes it.
                    val heldLine = AtomicReference<String>()
                    pump(client, upstream, requests, heldLine); pump(upstream, client, null, heldLine)
                }
            }
        }

        private fun pump(from: Socket, to: Socket, log: MutableList<String>?, heldLine: AtomicReference<String>) = thread(isDaemon = true) {
            runCatching {
                val buf = ByteArray(65536)
                while (true) {
                    val n = from.getInputStream().read(buf).takeIf { it > 0 } ?: break
                    // Chunks decode as ISO-8859-1, one char per byte, so any bytes decode; findAll
                    // gives one line per request in the chunk, e.g. "POST /api/invoices/create/
                    // HTTP/1.1" logs "POST /api/invoices/create/".
                    log?.let { l ->
                        Regex("(GET|POST|PUT|DELETE) (/api/\\S*) HTTP").findAll(String(buf, 0, n, Charsets.ISO_8859_1)).forEach {
                            val line = it.groupValues[1] + " " + it.groupValues[2]
                            l += line
                            if (hold?.matches(line) == true) heldLine.set(line)
                        }
                    }
                    // Only the reply direction takes the held line, and getAndSet clears it, so
                    // just the first reply chunk after a held request waits.
                    val held = if (log == null) heldLine.getAndSet(null) else null
                    // Polls every 20 ms and re-reads hold each time, so setting it to null or to a
                    // regex that no longer matches lets the reply go.
                    while (held != null && hold?.matches(held) == true) Thread.sleep(20)
                    to.getOutputStream().write(buf, 0, n)
                    if (held != null) heldReplies.incrementAndGet()
                }
            }
            runCatching { from.close() }; runCatching { to.close() }
        }

        /** Points the app back at the stand-in itself and closes the link. */
        fun close() { StandIns.apiBaseUrl = null; server.close() }

        companion object {
            /** A link to the stand-in that the app is pointed at: a test class's @BeforeClass, with close() in its @AfterClass. */
            fun open() = Link(StandIns.backend.port()).also { StandIns.apiBaseUrl = it.url }
        }
    }

    companion object {
        lateinit var link: Link

        @BeforeClass @JvmStatic
        fun cutIn() { link = Link.open() }

        @AfterClass @JvmStatic
        fun cutOut() = link.close()
    }

    /**
     * A test that ended with the link cut must not leave the next one offline, and clearing
     * requests makes link.count see only this test's traffic.
     */
    @Before
    fun linkUp() {
        link.up = true
        link.requests.clear()
    }

    /**
     * An already completed future, given back for every progress or foreground update the worker
     * asks for, so those calls finish at once.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    /** One run of SyncWorker, built by the app's own worker factory. */
    private fun runSyncWorker(): ListenableWorker.Result {
        val context = ApplicationProvider.getApplicationContext<BillingApp>()
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), context.workerFactory, { _, _, _ -> done() }, { _, _, _ -> done() },
        )
        val worker = context.workerFactory.createWorker(context, SyncWorker::class.java.name, params) as SyncWorker
        // doWork runs at once in runBlocking, outside WorkManager's scheduling, so its own result
        // is what the test sees, with no retry.
        return runBlocking { worker.doWork() }
    }

    @Test
    fun billAndPaymentMadeOfflineAreSentOnceBySyncWorker() {
        val shop = Shop("sync")
        app.signIn(shop)
        link.up = false
        val bill = InvoiceEntity(invoiceNumber = "OFF-7", customerName = "Walk-in", subtotal = 90.0, grandTotal = 90.0,
            paymentMethod = "credit", paymentStatus = "unpaid", status = "finalized")
        val item = InvoiceItemDto(productName = "Loose sugar", quantity = 2.0, unitPrice = 45.0, totalPrice = 90.0)
        // getOrThrow requires createInvoice to succeed with no server; localId is the Room id,
        // later checked against the serverId the sync stores.
        val localId = runBlocking { appSingleton<InvoiceRepository>("invoiceRepositoryProvider").createInvoice(bill, listOf(item)) }.getOrThrow().id
        app.openFromMenu(app.str(R.string.invoices))
        app.waitForText("OFF-7")
        app.onNode(hasContentDescription("OFF-7")).performClick()
        app.waitForText(app.str(R.string.pending_sync))
        app.click("Record payment")
        app.onNode(hasText("Amount") and hasSetTextAction()).performTextReplacement("50")
        app.click(app.str(R.string.confirm_payment))
        app.waitForText("it will sync")
        assertEquals(emptyList<Any>(), shop.rows("invoices/"))

        link.up = true
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        // A second run must send nothing more, so both request counts below stay at 1.
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        val sent = shop.rows("invoices/").single()
        assertEquals(1, link.count("POST /api/invoices/create/"))
        // The payment is posted under the server's id of the invoice, so the worker has to create
        // the invoice first and use the id it got back.
        assertEquals(1, link.count("POST /api/invoices/${sent["id"].let { (it as Number).toLong() }}/payments/"))
        assertEquals("OFF-7", sent["invoice_number"])
        assertEquals(50.0, sent["amount_paid"] as Double, 0.001)
        @Suppress("UNCHECKED_CAST")
        assertEquals(1, (sent["payments"] as List<*>).size)
        val local = runBlocking { appSingleton<InvoiceDao>("provideInvoiceDaoProvider").getById(localId)!! }
        assertEquals((sent["id"] as Number).toLong(), local.serverId)
        // Paying 50 of the 90 total leaves the local bill "partial".
        assertEquals("partial", local.paymentStatus)
        assertEquals(0, runBlocking { appSingleton<SyncRepository>("syncRepositoryProvider").getPendingCount() })
    }

    @Test
    fun productMadeOfflineIsSentWithTheCostOfItsStockIn() {
        val shop = Shop("sync")
        app.signIn(shop)
        link.up = false
        val products = appSingleton<ProductRepository>("productRepositoryProvider")
        runBlocking {
            val id = products.saveProduct(ProductEntity(name = "Jaggery 1kg", sellingPrice = 80.0, costPrice = 50.0, unit = "pcs")).getOrThrow().id
            // 10 pieces at a unit cost of 60, after the product was saved with a cost of 50.
            products.adjustStock(id, 10.0, unitCost = 60.0).getOrThrow()
        }
        link.up = true
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        val sent = shop.rows("products/").single()
        // The server gets the stock-in's cost of 60, not the product's 50; toString lets any
        // numeric type the row holds compare.
        assertEquals(60.0, sent["cost_price"].toString().toDouble(), 0.001)
        assertEquals(10.0, sent["current_stock"].toString().toDouble(), 0.001)
    }

}
