package com.lanvitra.app

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start: BillingApp from the manifest, its Hilt graph injecting MainActivity, login and logout. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    @Test
    fun startsOnLoginAndSignsInWithTheOneTimeCode() {
        assertTrue(ApplicationProvider.getApplicationContext<BillingApp>().workerFactory != null)
        app.waitForText(app.str(R.string.username))
        app.login()
        assertEquals("admin", runBlocking { app.activity.tokenManager.userName.first() })
    }
}
