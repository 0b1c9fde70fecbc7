package com.lanvitra.app.docs

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.compose.ui.semantics.SemanticsActions
import com.lanvitra.app.invoices.gone
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.AppRule
import com.lanvitra.app.invoices.Shop
import com.lanvitra.app.invoices.click
import com.lanvitra.app.invoices.openFromMenu
import com.lanvitra.app.invoices.signIn
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

private fun AppRule.fill(label: String, text: String) {
    waitUntil(10_000) { onAllNodes(hasText(label, substring = true) and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasText(label, substring = true) and hasSetTextAction())[0].performTextInput(text)
}

private fun AppRule.tapIcon(desc: String) {
    waitUntil(10_000) { onAllNodes(hasContentDescription(desc)).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasContentDescription(desc))[0].performClick()
    waitForIdle()
}

private fun num(v: Any?) = (v as Number).toDouble()

/** Purchases, expenses and the other documents of the shop, driven through MainActivity against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class DocsJobsTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun supplierAddedIsStoredAndListed() {
        val shop = Shop("docs")
        app.signIn(shop)
        app.openFromMenu("Purchases")
        app.click("Suppliers")
        app.tapIcon("Add supplier")
        app.fill("Name", "Kiran Wholesale")
        app.fill("Phone", "9811100000")
        app.click("Save")
        app.waitForText("Kiran Wholesale")
        assertEquals(listOf("Kiran Wholesale"), shop.rows("suppliers/").map { it["name"] })

        app.waitForText("Pay")
    }

}
