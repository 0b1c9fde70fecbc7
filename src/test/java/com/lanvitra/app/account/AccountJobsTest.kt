package com.lanvitra.app.account

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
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
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.StandIns
import com.lanvitra.app.login
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.typeInto
import com.lanvitra.app.waitForText
import com.lanvitra.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-up with its code, dashboard, drawer, notifications, settings, business settings, daily closing, logout. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    private fun drawerTo(label: String) {
        app.onNodeWithContentDescription("Menu").performClick()
        app.waitForIdle()
        app.onAllNodes(hasText(label) and hasClickAction())[0].performScrollTo().performClick()
        app.waitForIdle()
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
        app.waitForText("One-time code").performTextInput(StandIns.backend.otpFor("shopowner")!!)
        app.onNode(hasText("Verify") and hasClickAction()).performClick()
        app.waitForText("Hello, shopowner")
    }

    @Test
    fun notificationsSettingsBusinessProfileAndDailyClosing() {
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
        app.onNode(hasText(BackendStub.DEFAULT_COMPANY) and hasClickAction()).performClick()
        app.waitUntil(15_000) { app.onAllNodes(hasText(app.str(R.string.save)) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasText("Pincode") and hasSetTextAction()).performTextReplacement("560002")
        app.onNode(hasText(app.str(R.string.save)) and hasClickAction()).performScrollTo().performClick()
        app.waitForText("saved")

        repeat(2) { app.onNodeWithContentDescription(app.str(R.string.back)).performClick(); app.waitForIdle() }
        drawerTo(app.str(R.string.close_day))
        app.waitForText("Cash Count")
        app.onAllNodes(hasSetTextAction())[0].performTextInput("150")
        app.onNode(hasText(app.str(R.string.close_day)) and button).performScrollTo().performClick()
        app.waitForText("The day has been closed.")
        app.onNode(hasText("OK") and hasAnyAncestor(isDialog())).performClick()

        drawerTo(app.str(R.string.settings))
        app.onNode(hasText(app.str(R.string.logout)) and button).performScrollTo().performClick()
        app.onNode(hasText(app.str(R.string.logout)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        app.waitForText(app.str(R.string.username))
    }
}
