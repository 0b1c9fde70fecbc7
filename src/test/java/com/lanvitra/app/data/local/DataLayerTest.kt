/*
 * Opens the local database the way the app's AppModule does, with its key, and tests each DAO
 * against it, plus SettingsManager and TokenManager as a new instance reads them back.
 * FakeAndroidKeyStore is installed before the key is asked for, and the database is closed after
 * each test. Dates and amounts in the tests are plain inputs whose sums and splits the DAO queries
 * must reproduce.
 */
package com.lanvitra.app.data.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanvitra.app.data.local.entity.BatchEntity
import com.lanvitra.app.data.local.entity.DailyClosingEntity
import com.lanvitra.app.data.local.entity.HeldBillEntity
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.di.AppModule
import com.lanvitra.stub.keystore.FakeAndroidKeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local store as AppModule opens it: bills, day totals, sync queue, held bills, closings, settings, session. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // The fake key store goes in before provideDatabaseKey is called, as the key is what the
        // database is opened with.
        FakeAndroidKeyStore.install()
        db = AppModule.provideAppDatabase(context, AppModule.provideDatabaseKey(context))
    }

    @After
    fun close() = db.close()

    @Test
    fun billWithItemsIsSavedAndReadBack() = runBlocking {
        val items = """[{"product_id":7,"product_name":"Rice 1kg","quantity":2.0,"unit_price":60.0,"total":120.0}]"""
        val id = db.invoiceDao().insert(InvoiceEntity(invoiceNumber = "INV-1", customerName = "Asha", grandTotal = 126.0, itemsJson = items))
        val saved = db.invoiceDao().getById(id)!!
        assertEquals("INV-1", saved.invoiceNumber)
        assertEquals(items, saved.itemsJson)
        // A new bill is unsynced until markSynced gives it a server id; 501 then finds the same
        // row by that id.
        assertEquals(listOf(id), db.invoiceDao().getUnsynced().map { it.id })
        db.invoiceDao().markSynced(id, 501)
        assertEquals(id, db.invoiceDao().getByServerId(501)!!.id)
    }

    @Test
    fun daysTotalsAreSplitByPaymentMode() = runBlocking {
        val now = System.currentTimeMillis()
        val dao = db.invoiceDao()
        dao.insert(InvoiceEntity(invoiceNumber = "A", grandTotal = 100.0, paymentMethod = "cash", createdAt = now))
        dao.insert(InvoiceEntity(invoiceNumber = "B", grandTotal = 40.0, paymentMethod = "upi", createdAt = now))
        dao.insert(InvoiceEntity(invoiceNumber = "C", grandTotal = 10.0, paymentMethod = "cash", createdAt = now))
        // Three days back, this bill lies outside the one-hour window below, so its 999 must not
        // count.
        dao.insert(InvoiceEntity(invoiceNumber = "old", grandTotal = 999.0, paymentMethod = "cash", createdAt = now - 3 * 86_400_000L))
        val from = now - 3_600_000L
        // Within the window: total 100 + 40 + 10 = 150, cash 100 + 10 = 110, UPI 40, count 3. No
        // card bills, so the card total is null, not zero.
        assertEquals(150.0, dao.getTotalSales(from, now)!!, 0.001)
        assertEquals(110.0, dao.getCashTotal(from, now)!!, 0.001)
        assertEquals(40.0, dao.getUpiTotal(from, now)!!, 0.001)
        assertNull(dao.getCardTotal(from, now))
        assertEquals(3, dao.getInvoiceCount(from, now))
    }

    @Test
    fun queuedSyncRowStaysPendingUntilSent() = runBlocking {
        val dao = db.syncDao()
        dao.insert(SyncQueueEntity(entityType = "invoice", entityId = 12, action = "create", payload = "{}"))
        dao.insert(SyncQueueEntity(entityType = "expense", entityId = 12, action = "create", payload = "{}"))
        assertEquals(2, dao.getPendingCount())
        // markSynced works on the type and id together, so the expense with the same local id 12
        // stays pending.
        dao.markSynced("invoice", 12)
        // The expense with the same local id still waits, and the synced row is not a failure.
        assertEquals(1, dao.getPendingCount())
        assertEquals(0, dao.getFailedCount())
        assertEquals("expense", dao.getAllUnsynced().single().entityType)
    }

    @Test
    fun cachedBatchesAreTheActiveOnesOnly() = runBlocking {
        val dao = db.batchDao()
        // One active batch and one with isActive false; only the active batch is read back.
        dao.replaceForProduct(9, listOf(BatchEntity(1, 9, "B1", expiryDate = "2027-01-01"), BatchEntity(2, 9, "OLD", isActive = false)))
        assertEquals(listOf("B1"), dao.getForProduct(9).map { it.batchNo })
    }

    @Test
    fun heldBillIsListedRecalledAndDeleted() = runBlocking {
        val dao = db.heldBillDao()
        // getAllHeldBills is a Flow; first() takes its current list.
        val id = dao.insertHeldBill(HeldBillEntity(customerName = "Ravi", itemsJson = "[{\"id\":1}]", grandTotal = 55.0))
        assertEquals(listOf("Ravi"), dao.getAllHeldBills().first().map { it.customerName })
        assertEquals(55.0, dao.getHeldBillById(id)!!.grandTotal, 0.001)
        dao.deleteHeldBillById(id)
        assertTrue(dao.getAllHeldBills().first().isEmpty())
    }

    @Test
    fun dailyClosingIsStoredByDateAndClosed() = runBlocking {
        val dao = db.dailyClosingDao()
        // The difference is collected minus expected: 100 − 110 = −10.
        val id = dao.insertClosing(DailyClosingEntity(closingDate = "2026-12-12", totalSales = 150.0, cashExpected = 110.0, cashCollected = 100.0, cashDifference = -10.0))
        dao.updateClosingStatus(id, true, 1234L)
        val row = dao.getClosingByDate("2026-12-12")!!
        assertTrue(row.isClosed)
        assertEquals(-10.0, row.cashDifference, 0.001)
        assertEquals(row.id, dao.getLatestClosing()!!.id)
    }

    @Test
    fun settingsSurviveANewSettingsManager() = runBlocking {
        // Values are written by one manager and read by a second on the same context, so they must
        // come from storage and not from memory.
        val first = SettingsManager(context)
        first.setDarkMode(true)
        first.setLanguage("hi")
        first.setPrinter("00:11:22:33:44:55", "Counter printer")
        first.setPrinterWidth(32)
        first.setPrinterTextMode("utf8")
        first.setPdfStyle("pos")
        val installId = first.getInstallId()
        val again = SettingsManager(context)
        assertTrue(again.isDarkMode().first())
        assertEquals("hi", again.getLanguage().first())
        assertEquals("00:11:22:33:44:55", again.getPrinterAddress().first())
        assertEquals(32, again.getPrinterWidth().first())
        assertEquals("utf8", again.getPrinterTextMode().first())
        assertEquals("pos", again.getPdfStyle().first())
        assertEquals(installId, again.getInstallId())
    }

    @Test
    fun settingsFallBackToTheirDefaults() = runBlocking {
        val settings = SettingsManager(context)
        settings.setPrinterWidth(40)
        settings.setPrinterTextMode("latin")
        settings.setPdfStyle("fancy")
        // Values outside the accepted sets fall back: width 40 reads as 48 (32 is kept, above),
        // text mode "latin" as "safe", PDF style "fancy" as "default".
        assertEquals(48, settings.getPrinterWidth().first())
        assertEquals("safe", settings.getPrinterTextMode().first())
        assertEquals("default", settings.getPdfStyle().first())
    }

    @Test
    fun tokensAndRoleSurviveANewTokenManager() = runBlocking {
        // Saved by one manager and read by another; a salesman counts as a billing role but not as
        // admin or shopkeeper.
        TokenManager(context).apply {
            saveTokens("access-1", "refresh-1")
            saveUserInfo("asha", "Asha Stores", "salesman")
        }
        val again = TokenManager(context)
        assertEquals("access-1", again.accessToken.first())
        assertEquals("Asha Stores", again.companyName.first())
        assertTrue(again.isSalesman && again.isBillingRole && !again.isAdminOrShopkeeper)
        again.clear()
        // After clear, a new manager sees no billing role.
        assertTrue(!TokenManager(context).isBillingRole)
    }

    @Test
    fun databaseKeyIsKeptAcrossLaunches() {
        // Two calls must give the same key, so the key is stored and reused rather than made anew.
        assertEquals(AppModule.provideDatabaseKey(context), AppModule.provideDatabaseKey(context))
    }
}
