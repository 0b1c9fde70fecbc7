/*
 * Checks the dashboard's pull: customers and products created on the server through Shop reach
 * Room and the app's lists, a second pull updates the same rows instead of adding new ones, and a
 * pull that fails, by a cut connection or a 503, shows "Couldn't refresh" and keeps earlier rows.
 * customerName and price look rows up by server id and give null until the pull has stored them,
 * and until polls them for up to 15 s. The class opens its own OfflineSyncTest.Link so a test can
 * cut the connection.
 */
package com.lanvitra.app.sync

import com.lanvitra.app.until
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.data.local.dao.CustomerDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.appSingleton
import com.lanvitra.app.invoices.gone
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.pos.syncFromDashboard
import com.lanvitra.app.str
import com.lanvitra.app.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Customers and products made on the server reach Room through the app's own pull (the dashboard's refresh), and its lists. */
@RunWith(AndroidJUnit4::class)
class PullJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    companion object {
        /** The app reaches the stand-in through a link the test can cut (OfflineSyncTest's). */
        lateinit var link: OfflineSyncTest.Link

        @BeforeClass @JvmStatic
        fun cutIn() { link = OfflineSyncTest.Link.open() }

        @AfterClass @JvmStatic
        fun cutOut() = link.close()
    }

    /**
     * Looked up on first use inside a test, not when the class is built.
     */
    private val customers by lazy { appSingleton<CustomerDao>("provideCustomerDaoProvider") }
    private val products by lazy { appSingleton<ProductDao>("provideProductDaoProvider") }

    private fun customerName(serverId: Long) = runBlocking { customers.getByServerId(serverId)?.name }
    private fun price(serverId: Long) = runBlocking { products.getByServerId(serverId)?.sellingPrice }

    @Test
    fun customersAndProductsMadeOnTheServerArePulledAndListed() {
        val shop = Shop("pull")
        val asha = shop.customer("Asha Traders", "9800011111")
        val rice = shop.product("Basmati 5kg", 420.0)
        app.signIn(shop)
        app.syncFromDashboard()
        app.until(15_000) { customerName(asha) == "Asha Traders" && price(rice) == 420.0 }
        app.openFromMenu(app.str(R.string.customers))
        app.waitForText("Asha Traders")
        app.onNode(hasContentDescription(app.str(R.string.back)) and hasClickAction()).performClick()
        app.openFromMenu(app.str(R.string.products))
        app.waitForText("Basmati 5kg")
    }

    @Test
    fun aLaterPullUpdatesTheSameRowsWithoutDuplicates() {
        val shop = Shop("repull")
        val asha = shop.customer("Asha Traders", "9800022222")
        val rice = shop.product("Sona Masoori", 300.0)
        app.signIn(shop)
        app.syncFromDashboard()
        app.until(15_000) { customerName(asha) != null && price(rice) != null }
        shop.call("PUT", "customers/$asha/", mapOf("name" to "Asha Stores"))
        shop.call("PUT", "products/$rice/", mapOf("selling_price" to 320.0))
        app.syncFromDashboard()
        app.until(15_000) { customerName(asha) == "Asha Stores" && price(rice) == 320.0 }
        runBlocking {
            // Exactly one row per server id: the second pull updated the rows in place.
            assertEquals(1, customers.getAll().first().count { it.serverId == asha })
            assertEquals(1, products.getAll().first().count { it.serverId == rice })
        }
        app.openFromMenu(app.str(R.string.customers))
        app.waitForText("Asha Stores")
        // The old name no longer shows in the customer list.
        app.gone("Asha Traders")
    }

    @Test
    fun aPullThatCannotReachTheServerSaysSoAndKeepsWhatWasPulled() {
        val shop = Shop("nopull")
        val asha = shop.customer("Asha Traders", "9800033333")
        app.signIn(shop)
        app.syncFromDashboard()
        app.until(15_000) { customerName(asha) != null }
        link.up = false
        // finally puts the link back up even if the wait fails, since nothing else in this class
        // does.
        try {
            app.onNode(hasContentDescription(app.str(R.string.refresh)) and hasClickAction()).performClick()
            app.waitForText("Couldn't refresh")
        } finally {
            link.up = true
        }
        // The failed refresh kept what the earlier pull stored.
        assertEquals("Asha Traders", customerName(asha))
    }

    @Test
    fun aPullThatTheServerRefusesSaysSo() {
        val shop = Shop("refused")
        app.signIn(shop)
        // This user's api/sync/ requests now get 503, so the pull reaches the server and is
        // refused rather than cut off.
        StandIns.backend.failPath(shop.user, "sync/", true)
        app.onNode(hasContentDescription(app.str(R.string.refresh)) and hasClickAction()).performClick()
        app.waitForText("Couldn't refresh")
    }
}
