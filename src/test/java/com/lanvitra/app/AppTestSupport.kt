package com.lanvitra.app

import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.core.app.ApplicationProvider
import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.stub.BackendStub
import com.lanvitra.app.util.DateUtils
import java.time.OffsetDateTime
import java.util.Locale
import kotlinx.coroutines.runBlocking
import com.lanvitra.stub.keystore.FakeAndroidKeyStore
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The stand-ins of this sandbox (a test in another graphics mode has its own): the keystore, and the backend that the app is pointed at. */
object StandIns {
    val backend: BackendStub by lazy {
        FakeAndroidKeyStore.install()
        BackendStub.start(0)
    }

    /** Where the app is pointed before each test: a link or a backend of a test's own, else the backend. */
    var apiBaseUrl: String? = null
}

/**
 * MainActivity, started once the stand-ins are up and the settings that an earlier test of this
 * JVM left in the (process-wide) settings store are back to English, light mode and no printer, and FileProvider
 * forgets the roots of an earlier test. Use as
 * `@get:Rule val rules = mainActivityRules(app)`.
 */
fun mainActivityRules(app: AppRule): TestRule = RuleChain.outerRule(object : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            val backend = StandIns.backend // starts the keystore stand-in too
            System.setProperty("api_base_url", StandIns.apiBaseUrl ?: backend.baseUrl())
            // FileProvider keeps the roots of the first cache dir it saw in a static map; each test has a cache dir of its own.
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            Locale.setDefault(Locale.ENGLISH)
            runBlocking {
                SettingsManager(ApplicationProvider.getApplicationContext()).apply {
                    setLanguage("en")
                    setDarkMode(false)
                    setPrinter("", "")
                }
            }
            base.evaluate()
        }
    }
}).around(app)

fun newAppRule(): AppRule = createAndroidComposeRule<MainActivity>()

fun AndroidComposeTestRule<*, out ComponentActivity>.str(id: Int): String = activity.getString(id)

/** Waits until some node shows [text], and returns the clickable one among them (or the only one). */
fun AndroidComposeTestRule<*, out ComponentActivity>.waitForText(text: String, timeoutMs: Long = 15_000): SemanticsNodeInteraction {
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    val nodes = onAllNodesWithText(text, substring = true)
    return if (nodes.fetchSemanticsNodes().size == 1) nodes[0] else nodes.filterToOne(hasClickAction() or hasSetTextAction())
}

fun AndroidComposeTestRule<*, out ComponentActivity>.typeInto(label: String, text: String) =
    onAllNodesWithText(label).filterToOne(hasSetTextAction()).performTextInput(text)

/** Signs in through the login screen with the one-time code that the backend stand-in issued. */
fun AppRule.login(user: String = "admin", password: String = "admin123") {
    typeInto(str(R.string.username), user)
    typeInto(str(R.string.password), password)
    onAllNodesWithText(str(R.string.sign_in)).filterToOne(hasClickAction()).performClick()
    waitForText("One-time code")
    typeInto("One-time code", StandIns.backend.otpFor(user)!!)
    onAllNodesWithText("Verify").filterToOne(hasClickAction()).performClick()
    until { activity.tokenManager.isBillingRole }
    waitForIdle()
}

/**
 * Waits for a condition outside the UI (what the stand-in stored, a view model, a device shadow). The main looper is paused
 * under Robolectric and waitUntil alone doesn't run it, so the app's main thread is let run between checks.
 */
fun AndroidComposeTestRule<*, out ComponentActivity>.until(timeoutMs: Long = 15_000, condition: () -> Boolean) =
    waitUntil(timeoutMs) { waitForIdle(); condition() }

fun hasLabel(text: String) = hasText(text, substring = true)

/** A server timestamp as the app's lists show dates (the bill list's local date and time). */
fun shownAt(iso: String) = DateUtils.formatDateTime(OffsetDateTime.parse(iso).toInstant().toEpochMilli())

/** How the one node matching [text] laid its text out (its lines, and whether any of it was cut). */
fun AndroidComposeTestRule<*, out ComponentActivity>.layoutOf(text: SemanticsMatcher): TextLayoutResult =
    mutableListOf<TextLayoutResult>().also { out -> onNode(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(out) } }.single()
