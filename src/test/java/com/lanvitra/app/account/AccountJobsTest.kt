/*
 * Drives MainActivity through Compose test rules against the BackendStub held in StandIns. It
 * covers sign-in with a one-time code, role-based menus and a guarded route, the dashboard's
 * figures and attendance, the dashboard shortcuts, sign-up, a setting and session kept over a
 * restart, and the notifications, settings, daily closing and logout path. Tests check the screen
 * and also state the UI cannot show: the stored access token, the current route, and the server's
 * attendance record. The private helpers feed each other. tap waits for a button to be enabled
 * before tapping it. nav digs the NavController out of the activity, and route reads from it.
 * dashboardShows polls the dashboard's lazy list until a text can be scrolled to.
 */
package com.lanvitra.app.account

import com.lanvitra.app.until
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.assertIsOn
import androidx.test.core.app.ActivityScenario
import com.lanvitra.app.MainActivity
import com.lanvitra.app.pos.syncFromDashboard
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.util.DateUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.lanvitra.app.login
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.layoutOf
import com.lanvitra.app.shownAt
import com.lanvitra.app.typeInto
import com.lanvitra.app.waitForText
import com.lanvitra.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Sign-up with its code, dashboard, drawer, notifications, settings, business settings, daily closing, logout. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * Matches nodes whose semantics role is Button, so the Close day and Logout buttons can be
     * told apart from drawer entries or titles that carry the same text.
     */
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /**
     * Opens the navigation drawer by its "Menu" description and taps the first clickable node
     * showing label, scrolling it into view first; each waitForIdle lets the drawer animation and
     * the navigation settle before the next query.
     */
    private fun drawerTo(label: String) {
        app.onNodeWithContentDescription("Menu").performClick()
        app.waitForIdle()
        app.onAllNodes(hasText(label) and hasClickAction())[0].performScrollTo().performClick()
        app.waitForIdle()
    }

    /**
     * Blocks for one value of the stored access token; the tests read an empty string as no
     * session and a non-empty one as signed in.
     */
    private fun token() = runBlocking { app.activity.tokenManager.accessToken.first() }

    /** Taps the button showing [text] once it takes taps (a button is disabled while its screen's request runs). */
    private fun tap(text: String) {
        // Polls up to 15 s for an enabled match; the click itself uses onNode, which fails if more
        // than one clickable node shows this text.
        app.waitUntil(15_000) { app.onAllNodes(hasText(text) and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /** A user of a company of his own on the stand-in; returns his name. */
    private fun newUser(role: String) = "t$role${System.nanoTime() % 1_000_000}".also { StandIns.backend.addUser(it, "pw12345", role, "Co $it") }

    /** The app's NavController: compose's NavHost hands it to the activity's lifecycle as an observer (there is no other handle). */
    private fun nav(): NavController {
        // Reflection on the lifecycle registry's private observerMap field; this only works once
        // the NavHost has been composed and has added its observer.
        val reg = app.activity.lifecycle
        val map = reg.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(reg) as Iterable<*>
        // Takes the first observer whose class name starts with the NavController
        // package-qualified name; first throws if there is none, e.g. before navigation is set up.
        val obs = map.map { (it as Map.Entry<*, *>).key!! }.first { it.javaClass.name.startsWith("androidx.navigation.NavController") }
        // Reads the observer's first field typed as a NavController, which is the controller that
        // owns it.
        return obs.javaClass.declaredFields.first { NavController::class.java.isAssignableFrom(it.type) }.apply { isAccessible = true }.get(obs) as NavController
    }

    /**
     * Null until a destination is current; tests compare it to plain route names such as
     * "dashboard".
     */
    private fun route() = nav().currentDestination?.route

    /** Scrolls the dashboard's list to [text] and waits for it. */
    private fun dashboardShows(text: String) = app.waitUntil(15_000) {
        runCatching { app.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    @Test
    fun wrongPasswordAndWrongCodeAreRefusedThenAResentCodeSignsIn() {
        val user = newUser("admin")
        app.waitForText(app.str(R.string.username))
        app.typeInto(app.str(R.string.username), user)
        app.typeInto(app.str(R.string.password), "wrong99")
        tap(app.str(R.string.sign_in))
        app.waitForText("Invalid username or password")
        assertEquals("", token())
        app.onNode(hasText(app.str(R.string.password)) and hasSetTextAction()).performTextReplacement("pw12345")
        tap(app.str(R.string.sign_in))
        app.waitForText("One-time code")
        // otpFor gives the code the backend issued for this user, so the test can enter one that
        // is certain to differ from it.
        val first = StandIns.backend.otpFor(user)!!
        // Picks a wrong code: "000000", unless that happens to be the real one, in which case
        // "111111".
        app.typeInto("One-time code", if (first == "000000") "111111" else "000000")
        tap("Verify")
        app.waitForText("Invalid code")
        assertEquals("", token())
        tap("Resend code")
        // The new code replaces the first once the stand-in answers; the app takes input again once it has the answer.
        app.until(15_000) {
            StandIns.backend.otpFor(user) != first && app.onAllNodes(hasText("Resend code") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        // Replaces the wrong code in the field with the newly issued one rather than appending to
        // it.
        app.onNode(hasText("One-time code") and hasSetTextAction()).performTextReplacement(StandIns.backend.otpFor(user)!!)
        tap("Verify")
        app.waitForText("Hello, $user")
        assertTrue(token().isNotEmpty())
    }

    @Test
    fun salesmanSeesOnlyHisMenuAndAGuardedRouteIsDenied() {
        val user = newUser("salesman")
        app.waitForText(app.str(R.string.username))
        app.login(user, "pw12345")
        app.waitForText("Hello, $user")
        // NavController must be driven on the main thread; navigating directly tests the route
        // guard itself, since no menu entry offers this route.
        app.runOnUiThread { nav().navigate("reports") }
        app.waitForText(app.str(R.string.access_denied))
        tap(app.str(R.string.go_back))
        app.waitForText("Hello, $user")
        assertEquals("dashboard", route())
        // Clickable nodes inside the scrollable dashboard list, i.e. shortcuts, as opposed to
        // drawer entries.
        val shortcut = hasAnyAncestor(hasScrollToNodeAction()) and hasClickAction()
        // Scrolling to the Settings shortcut composes the shortcut items of the lazy list, so the
        // assertDoesNotExist checks below test real content and not items not yet laid out.
        app.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.str(R.string.settings)) and hasClickAction())
        app.onNode(hasText(app.str(R.string.new_bill)) and shortcut).assertExists()
        listOf("Reports", app.str(R.string.low_stock), app.str(R.string.close_day)).forEach { app.onNode(hasText(it) and shortcut).assertDoesNotExist() }

        app.onNodeWithContentDescription("Menu").performClick()
        app.waitForIdle()
        // Drawer entries are counted only when they have no scrollable ancestor, so a dashboard
        // shortcut with the same label behind the drawer does not make an entry look shown.
        fun shown(label: String) = app.onAllNodes(hasText(label) and hasClickAction() and !hasAnyAncestor(hasScrollToNodeAction())).fetchSemanticsNodes().isNotEmpty()
        val allowed = listOf(R.string.dashboard_title, R.string.new_bill, R.string.invoices, R.string.products, R.string.customers, R.string.settings)
            .map { app.str(it) } + listOf("Returns", "Notifications")
        val denied = listOf(R.string.proforma_invoices, R.string.credit_debit_notes, R.string.purchase_returns, R.string.low_stock, R.string.close_day)
            .map { app.str(it) } + listOf("Stock", "Purchases", "Production", "Expenses", "Quotations", "Reports", "GST Returns")
        // filter keeps the order, so on failure the message lists exactly which allowed labels are
        // missing.
        assertEquals(allowed, allowed.filter(::shown))
        assertEquals(emptyList<String>(), denied.filter(::shown))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a squeezed label wraps
    fun dashboardShowsTodaysBillsTheSalesTargetAndTakesCheckInAndOut() {
        // Five units of one product at 500 each: 3 paid in cash (1,500) and 2 by UPI (1,000),
        // 2,500 in all, against a target of 10,000, which the dashboard shows as 25%.
        val shop = Shop("dash")
        val tea = shop.product("Tea 250g", 500.0)
        shop.bill(tea, 3.0, 500.0, "cash")
        shop.bill(tea, 2.0, 500.0, "upi")
        StandIns.backend.setSalesTarget(shop.user, 10000.0)
        app.signIn(shop)
        // Today's figures: the day's bills, pulled from the server by the dashboard's refresh.
        app.syncFromDashboard()
        dashboardShows(DateUtils.formatCurrency(1500.0))
        dashboardShows(DateUtils.formatCurrency(1000.0))
        dashboardShows("${DateUtils.formatCurrency(2500.0)} of ${DateUtils.formatCurrency(10000.0)} (25%)")
        // With native graphics the label is measured as drawn, so a lineCount of 1 proves the
        // "Achieved" label did not wrap.
        assertEquals(1, app.layoutOf(hasText("Achieved")).lineCount)
        dashboardShows("Not checked in today")
        // Reads today's attendance record from the server, so the shown times are checked against
        // what the server stored.
        fun today() = shop.call("GET", "attendance/today/")
        tap("Check in")
        // The prefix is awaited first so the server record is read only after the check-in has
        // landed; the full line then must show the server's time formatted by shownAt.
        dashboardShows("Checked in at")
        dashboardShows("Checked in at ${shownAt(today()["check_in"] as String)}")
        tap("Check out")
        dashboardShows("Checked out at")
        dashboardShows("Checked out at ${shownAt(today()["check_out"] as String)}")
        assertEquals(listOf(true, true), today().let { listOf(it["checked_in"], it["checked_out"]) })
    }

    @Test
    fun dashboardShortcutsOpenTheirScreens() {
        app.signIn(Shop("keys"))
        // Pairs of label resource and expected route; null stands for the Reports shortcut, whose
        // label is matched as the literal "Reports".
        listOf(
            R.string.new_bill to "pos", R.string.products to "products", R.string.customers to "customers", R.string.invoices to "invoices",
            null to "reports", R.string.low_stock to "low_stock", R.string.close_day to "daily_closing", R.string.settings to "settings",
        ).forEach { (label, to) ->
            val shortcut = hasText(label?.let(app::str) ?: "Reports") and hasClickAction()
            // Waits until exactly one scrollable node is left, i.e. the previous screen is gone,
            // because the onNode calls below fail on more than one match.
            app.waitUntil(15_000) { app.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().size == 1 }
            app.onNode(hasScrollToNodeAction()).performScrollToNode(shortcut)
            // The ancestor test picks the shortcut in the dashboard list and not a drawer entry
            // with the same text.
            app.onNode(shortcut and hasAnyAncestor(hasScrollToNodeAction())).performClick()
            app.until(15_000) { route() == to }
            app.onNode(hasContentDescription(app.str(R.string.back)) and hasClickAction()).performClick()
            app.until(15_000) { route() == "dashboard" }
        }
    }

    @Test
    fun signupShowsServerErrorThenVerifiesTheCode() {
        app.onNode(hasText("Create an account", substring = true) and hasClickAction()).performClick()
        app.typeInto(app.str(R.string.username), "shopowner")
        app.typeInto(app.str(R.string.email), "owner@example.com")
        app.typeInto("Phone", "9876500000")
        app.typeInto(app.str(R.string.company_name), "Corner Shop")
        app.typeInto(app.str(R.string.password), "abc")
        app.onNode(hasText("Create account") and hasClickAction()).performScrollTo().performClick()
        app.waitForText("at least 6 characters")
        app.onNode(hasText(app.str(R.string.password)) and hasSetTextAction()).performTextReplacement("secret123")
        app.onNode(hasText("Create account") and hasClickAction()).performScrollTo().performClick()
        // waitForText returns the node it found, so the code the backend issued for this username
        // is typed straight into the code field.
        app.waitForText("One-time code").performTextInput(StandIns.backend.otpFor("shopowner")!!)
        app.onNode(hasText("Verify") and hasClickAction()).performClick()
        app.waitForText("Hello, shopowner")
    }

    @Test
    fun aSettingAndTheSessionSurviveARestart() {
        // Destructures the three resolved strings; map keeps their order.
        val (overview, username, settings) = listOf(R.string.today_overview, R.string.username, R.string.settings).map(app::str)
        app.login()
        drawerTo(settings)
        // The toggle next to the Dark mode label, found through its sibling text.
        val darkMode = hasAnySibling(hasText(app.str(R.string.dark_mode))) and isToggleable()
        app.onNode(darkMode).performScrollTo().performClick()
        // Waits until the switch reports on before closing the activity, so the change is in place
        // before the restart.
        app.waitUntil(15_000) { app.onAllNodes(darkMode and isOn()).fetchSemanticsNodes().isNotEmpty() }
        app.activityRule.scenario.close()
        // A fresh launch must open on the home overview with no username field, i.e. the session
        // was kept, and find dark mode still on; use closes this scenario when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitForText(overview)
            assertTrue(app.onAllNodes(hasText(username)).fetchSemanticsNodes().isEmpty())
            drawerTo(settings)
            app.onNode(darkMode).performScrollTo().assertIsOn()
        }
    }

    @Test
    fun notificationsSettingsBusinessProfileAndDailyClosing() {
        // Two notifications for the default company, made on the backend before sign-in, so the
        // list has something to open and mark as read.
        StandIns.backend.addNotification(BackendStub.DEFAULT_COMPANY, "Stock arrived", "Rice 25kg")
        StandIns.backend.addNotification(BackendStub.DEFAULT_COMPANY, "Price change", "Sugar up by Rs 2")
        app.login()
        drawerTo("Notifications")
        app.waitForText("Stock arrived").performClick()
        app.onNodeWithContentDescription("Mark all as read").performClick()
        app.waitForText("marked as read")
        app.onNodeWithContentDescription(app.str(R.string.back)).performClick()

        drawerTo(app.str(R.string.settings))
        app.waitForText(app.str(R.string.dark_mode))
        // Tapping the company name row opens the business profile.
        app.onNode(hasText(BackendStub.DEFAULT_COMPANY) and hasClickAction()).performClick()
        // Editing waits until Save is enabled, as tap() does for buttons that are disabled while
        // their screen's request runs.
        app.waitUntil(15_000) { app.onAllNodes(hasText(app.str(R.string.save)) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasText("Pincode") and hasSetTextAction()).performTextReplacement("560002")
        app.onNode(hasText(app.str(R.string.save)) and hasClickAction()).performScrollTo().performClick()
        app.waitForText("saved")
        // Opened again, the profile is read back from the server.
        app.onNodeWithContentDescription(app.str(R.string.back)).performClick()
        app.waitForIdle()
        app.onNode(hasText(BackendStub.DEFAULT_COMPANY) and hasClickAction()).performClick()
        app.waitForText("560002")

        // Two Backs leave the profile and then settings before the drawer is opened again.
        repeat(2) { app.onNodeWithContentDescription(app.str(R.string.back)).performClick(); app.waitForIdle() }
        drawerTo(app.str(R.string.close_day))
        app.waitForText("Cash Count")
        // The first editable field on this screen takes the counted cash.
        app.onAllNodes(hasSetTextAction())[0].performTextInput("150")
        // The Button role singles out the action button from other nodes showing the Close day
        // text.
        app.onNode(hasText(app.str(R.string.close_day)) and button).performScrollTo().performClick()
        app.waitForText("The day has been closed.")
        app.onNode(hasText("OK") and hasAnyAncestor(isDialog())).performClick()

        drawerTo(app.str(R.string.settings))
        // Logout asks for confirmation; the second tap is the Logout inside the dialog, and the
        // login screen's username field proves the session ended.
        app.onNode(hasText(app.str(R.string.logout)) and button).performScrollTo().performClick()
        app.onNode(hasText(app.str(R.string.logout)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        app.waitForText(app.str(R.string.username))
    }
}
