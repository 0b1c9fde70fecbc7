/*
 * Provides the shared helpers for the POS-area tests. TestShop creates a fresh admin user on a
 * BackendStub and signs in over HTTP to get a bearer token; its call method then seeds and reads
 * products and invoices, and its login drives the app's own sign-in screen. The AppRule extensions
 * wrap Compose test actions with waits and lazy-list scrolling, so each tap lands on a composed
 * node. FakePrinter makes a bonded Bluetooth device whose socket writes collect in a buffer that
 * tests read back. A typical test builds a TestShop, logs the app in, syncs from the dashboard,
 * and then drives screens with these helpers.
 */
package com.lanvitra.app.pos

import com.lanvitra.app.until
import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanvitra.app.AppRule
import com.lanvitra.app.StandIns
import com.lanvitra.app.login
import com.lanvitra.app.typeInto
import com.lanvitra.app.waitForText
import com.lanvitra.stub.BackendStub
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * One counter shared by every TestShop in the process, so two shops made within the same nanoTime
 * window still get different user names.
 */
private val seq = AtomicInteger()

/** A shop of its own on the backend stand-in (so a test sees only what it made), with an HTTP client to seed and read it. */
class TestShop(tag: String, val backend: BackendStub = StandIns.backend) {
    // Joins the tag, the last six digits of nanoTime and the sequence number, for example
    // "rcpt_482913_3", so each shop gets its own account and data on the shared backend.
    val user = "${tag}_${System.nanoTime() % 1_000_000}_${seq.incrementAndGet()}"
    val password = "secret123"
    private val gson = Gson()
    private var token: String? = null

    // The order is required: the user must exist before login, and only the OTP step returns the
    // token. Until the token is set, call sends no Authorization header. The login reply is
    // discarded; only its side effect of issuing a code that otpFor can return is needed.
    init {
        backend.addUser(user, password, "admin", "Shop $user")
        call("POST", "auth/login/", mapOf("username" to user, "password" to password))
        token = call("POST", "auth/verify-otp/", mapOf("username" to user, "code" to backend.otpFor(user)))!!["access"] as String
    }

    @Suppress("UNCHECKED_CAST")
    fun call(method: String, path: String, body: Any? = null): Map<String, Any?>? {
        val c = URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(gson.toJson(body).toByteArray()) } }
        // Error bodies are read from errorStream, because inputStream throws for 4xx and 5xx
        // statuses. The text is read before the check so the failure message can include it.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        check(c.responseCode < 400) { "$method $path -> ${c.responseCode} $text" }
        return gson.fromJson(text, Map::class.java) as Map<String, Any?>?
    }

    @Suppress("UNCHECKED_CAST")
    fun rows(path: String): List<Map<String, Any?>> = call("GET", path)!!["results"] as List<Map<String, Any?>>

    fun addProduct(name: String, price: Double, stock: Double, gst: Double = 18.0, barcode: String = "", threshold: Double = 5.0): Map<String, Any?> =
        call("POST", "products/create/", mapOf("name" to name, "selling_price" to price, "current_stock" to stock, "gst_rate" to gst,
            "barcode" to barcode, "low_stock_threshold" to threshold, "unit" to "pcs"))!!

    // The server search narrows the rows, then the exact name match drops partial hits. Only
    // spaces are encoded in the query, and the result is null when no row has exactly this name.
    fun product(name: String): Map<String, Any?>? = rows("products/?search=" + name.replace(" ", "%20")).firstOrNull { it["name"] == name }

    fun invoices(): List<Map<String, Any?>> = rows("invoices/")

    /** Signs the app in as this shop's user, with the one-time code from this shop's backend. */
    fun login(app: AppRule) {
        // The default backend has its own login helper. Any other backend needs the one-time code
        // read from this shop's backend, so the screen is driven step by step.
        if (backend === StandIns.backend) return app.login(user, password)
        app.typeInto(app.activity.getString(com.lanvitra.app.R.string.username), user)
        app.typeInto(app.activity.getString(com.lanvitra.app.R.string.password), password)
        app.clickText(app.activity.getString(com.lanvitra.app.R.string.sign_in))
        app.waitForText("One-time code")
        app.typeInto("One-time code", backend.otpFor(user)!!)
        app.clickText("Verify")
        // Waits up to 15 seconds until the token manager reports a billing role, which shows that
        // the verified session is in place before the test continues.
        app.until(15_000) { app.activity.tokenManager.isBillingRole }
        app.waitForIdle()
    }
}

/** Opens a screen from the navigation drawer, as a user would. */
fun AppRule.openFromDrawer(label: String) {
    // Waits for the Menu button to be composed and opens the drawer. It then taps the first
    // clickable node whose text equals the label, scrolling the drawer to reach it.
    waitUntil(15_000) { onAllNodes(androidx.compose.ui.test.hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription("Menu").performClick()
    waitForIdle()
    onAllNodes(hasText(label) and hasClickAction())[0].performScrollTo().performClick()
    waitForIdle()
}

/**
 * Only clickable nodes match, so plain text with the same words is skipped.
 */
fun AppRule.clickText(text: String) = clickNode(hasText(text) and hasClickAction())

/** Waits for a node, scrolling lazy lists to it when it is not composed yet, and taps it. */
fun AppRule.clickNode(matcher: androidx.compose.ui.test.SemanticsMatcher) {
    // Each polling round tries to scroll every lazy list to the matcher, ignoring lists where
    // performScrollToNode throws, then checks again. The wait gives up after 15 seconds.
    waitUntil(15_000) {
        if (onAllNodes(matcher).fetchSemanticsNodes().isEmpty())
            onAllNodes(androidx.compose.ui.test.hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { onAllNodes(androidx.compose.ui.test.hasScrollToNodeAction())[i].performScrollToNode(matcher) }
            }
        onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }
    // performScrollTo is attempted and its failure ignored, since a node with no scrollable parent
    // cannot scroll. The first match is then tapped.
    onAllNodes(matcher)[0].also { n -> runCatching { n.performScrollTo() } }.performClick()
    waitForIdle()
}

fun AppRule.clickDesc(desc: String) = clickNode(androidx.compose.ui.test.hasContentDescription(desc) and hasClickAction())

/**
 * Matches on a substring, so any node containing the text counts as still showing.
 */
fun AppRule.waitGone(text: String, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

/** A paired Bluetooth printer (Robolectric's shadows) whose socket records every byte the app writes. */
class FakePrinter(val address: String = "00:11:22:33:44:55", val name: String = "RPP02N", type: Int = BluetoothDevice.DEVICE_TYPE_CLASSIC) {
    /**
     * Guarded by its own monitor, because the app writes from its printing code while the test
     * reads bytes.
     */
    private val sink = ByteArrayOutputStream()
    val bytes: ByteArray get() = synchronized(sink) { sink.toByteArray() }
    /**
     * ISO-8859-1 maps each byte to exactly one char, so text lines up position for position with
     * bytes and never fails on arbitrary bytes.
     */
    val text: String get() = String(bytes, Charsets.ISO_8859_1)

    /**
     * Grants the Bluetooth permissions, enables the adapter and makes this device the only bonded
     * one, so the app's printer list and its connection both find it.
     */
    init {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = ShadowBluetoothDevice.newInstance(address)
        shadowOf(device).setName(name)
        shadowOf(device).setType(type)
        shadowOf(adapter).setBondedDevices(setOf(device))
        // Robolectric hands out one socket for every device; record what is written to it.
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        // flush and close do nothing, so the captured bytes stay readable after the app closes its
        // connection.
        shadowOf(socket).setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = synchronized(sink) { sink.write(b) }
            override fun write(b: ByteArray, off: Int, len: Int) = synchronized(sink) { sink.write(b, off, len) }
            override fun flush() {}
            override fun close() {}
        })
    }
}

/** Pulls the shop's products and customers into the app, as the dashboard's refresh button does. */
fun AppRule.syncFromDashboard() {
    // Taps refresh, then waits up to 20 seconds for an enabled refresh button, which is taken as
    // the end of the sync. If the button is enabled when polling starts, the wait passes at once.
    val refresh = activity.getString(com.lanvitra.app.R.string.refresh)
    clickDesc(refresh)
    waitUntil(20_000) {
        onAllNodes(androidx.compose.ui.test.hasContentDescription(refresh) and androidx.compose.ui.test.isEnabled()).fetchSemanticsNodes().isNotEmpty()
    }
}

/** Opens the POS (New Bill) screen from the drawer. */
fun AppRule.openPos() {
    openFromDrawer(activity.getString(com.lanvitra.app.R.string.new_bill))
    // The empty-cart text confirms that the POS screen opened with no items.
    waitForText(activity.getString(com.lanvitra.app.R.string.empty_cart))
}

/** Searches the POS catalogue and taps the first result. */
fun AppRule.addBySearch(name: String) {
    // Types only the first four characters, for example "Gree" for "Green Tea". The add button is
    // then found by its "Add <name>" description, so the full name must match exactly.
    typeInto(activity.getString(com.lanvitra.app.R.string.search_products), name.take(4))
    clickDesc("Add $name")
}

/** A number from the stand-in's JSON, which writes money as text. */
fun num(v: Any?): Double = v.toString().toDouble()
