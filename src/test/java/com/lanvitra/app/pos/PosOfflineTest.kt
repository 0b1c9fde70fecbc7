/*
 * Checks that a sale completed while the server is down is kept and reported as pending, and that
 * logging out then warns about it. The rule chain gives this class a BackendStub of its own and
 * points the app at it before MainActivity starts. The test stops that stub only after sign-in and
 * sync have succeeded and the product is in the cart.
 */
package com.lanvitra.app.pos

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.waitForText
import com.lanvitra.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith

/** A sale made while the server can't be reached is kept and queued for sync. */
@RunWith(AndroidJUnit4::class)
class PosOfflineTest {
    private val app = newAppRule()
    private lateinit var server: BackendStub

    /** The app talks to a backend of its own here, which the test stops mid-sale. */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule(TestRule { base, _ ->
        object : org.junit.runners.model.Statement() {
            override fun evaluate() {
                server = BackendStub.start(0)
                StandIns.apiBaseUrl = server.baseUrl()
                try { base.evaluate() } finally { server.stop(); StandIns.apiBaseUrl = null }
            }
        }
    }).around(mainActivityRules(app))

    @Test
    fun saleWhileServerIsUnreachableIsQueued() {
        val shop = TestShop("offline", server)
        shop.addProduct("Milk 1L", 60.0, 20.0, gst = 0.0)
        shop.login(app)
        app.syncFromDashboard()
        app.openPos()
        app.addBySearch("Milk 1L")
        // Stopping the server here, after the sync, leaves the product cached, so only the payment
        // meets the unreachable server.
        server.stop()
        app.clickText("${app.str(R.string.pay)} ${DateUtils.formatCurrency(60.0)}")
        app.clickText(app.str(R.string.confirm_payment))
        app.waitForText(app.str(R.string.payment_success))
        app.waitForText("it will sync")
        app.clickDesc("Back")
        app.openFromDrawer(app.str(R.string.settings))
        // The queued sale shows in Settings as one pending bill.
        app.waitForText("1 bills pending sync")
        // Logging out warns of the queued sale, also after a forced logout was cancelled once.
        val logout = hasText(app.str(R.string.logout)) and hasClickAction()
        repeat(2) {
            // The Role.Button check and the dialog exclusion pick the Settings button, not a
            // dialog's button of the same label.
            app.onNode(logout and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasAnyAncestor(isDialog())).performScrollTo().performClick()
            app.onNode(logout and hasAnyAncestor(isDialog())).performClick()
            app.waitForText("Unsynced sales")
            app.onNode(logout and hasAnyAncestor(isDialog())).performClick()
            // Cancelling keeps the user signed in, so the second round must raise the warning
            // again.
            app.onNode(hasText(app.str(R.string.cancel)) and hasAnyAncestor(isDialog())).performClick()
        }
    }
}
