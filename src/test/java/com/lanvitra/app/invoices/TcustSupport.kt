package com.lanvitra.app.invoices

import android.Manifest
import android.bluetooth.BluetoothManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import com.lanvitra.app.pos.syncFromDashboard
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanvitra.app.AppRule
import com.lanvitra.app.BillingApp
import com.lanvitra.app.StandIns
import com.lanvitra.app.login
import com.lanvitra.app.waitForText
import dagger.hilt.internal.GeneratedComponentManager
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Shared by all shops in the run, so no two get the same user name.
 */
private val seq = AtomicInteger()
private val http = OkHttpClient()
private val gson = Gson()

/**
 * A shop of its own on the backend stand-in (so ids start at 1 and no other test's data shows), its admin signed in
 * over HTTP as a second device: what the server stores is set up and read back through it.
 */
class Shop(tag: String) {
    // The counter keeps names apart within one run, and the nanoTime suffix keeps them apart from
    // users made in earlier runs.
    val user = "tc$tag${seq.incrementAndGet()}${System.nanoTime() % 100000}"
    val password = "pw12345"
    private var token: String? = null

    init {
        StandIns.backend.addUser(user, password, "admin", "Shop $user")
        // Sign-in takes two steps: login sends the OTP, and verifying it returns the access token.
        call("POST", "auth/login/", mapOf("username" to user, "password" to password))
        // Until this line the token is null, so the calls above go without an Authorization
        // header.
        token = call("POST", "auth/verify-otp/", mapOf("username" to user, "code" to StandIns.backend.otpFor(user)))["access"] as String?
    }

    @Suppress("UNCHECKED_CAST")
    fun call(method: String, path: String, body: Any? = null): Map<String, Any?> {
        val rb = body?.let { gson.toJson(it).toRequestBody("application/json".toMediaType()) }
        val req = Request.Builder().url(StandIns.backend.baseUrl() + "api/" + path).method(method, rb)
        token?.let { req.header("Authorization", "Bearer $it") }
        // The reply is read as a JSON object; a list or a body that isn't JSON makes this throw.
        http.newCall(req.build()).execute().use { r -> return gson.fromJson(r.body!!.string(), Map::class.java) as Map<String, Any?> }
    }

    fun id(m: Map<String, Any?>) = (m["id"] as Number).toLong()

    fun customer(name: String, phone: String) = id(call("POST", "customers/create/", mapOf("name" to name, "phone" to phone)))

    fun product(name: String, price: Double, stock: Double = 50.0) = id(
        call("POST", "products/create/", mapOf("name" to name, "selling_price" to price, "gst_rate" to 0, "unit" to "pcs", "current_stock" to stock))
    )

    /** A bill of [qty] × product at its price; "credit" leaves it unpaid. */
    fun bill(productId: Long, qty: Double, price: Double, method: String = "credit", customerId: Long? = null, status: String = "finalized") = call(
        "POST", "invoices/create/", mapOf(
            "customer_id" to customerId, "payment_method" to method, "status" to status,
            "items" to listOf(mapOf("product_id" to productId, "quantity" to qty, "unit_price" to price, "gst_rate" to 0)),
        )
    )

    @Suppress("UNCHECKED_CAST")
    fun rows(path: String) = call("GET", path)["results"] as List<Map<String, Any?>>

    fun invoice(serverId: Long) = call("GET", "invoices/$serverId/")
}

/** Signs the shop's admin in on the app. */
fun AppRule.signIn(shop: Shop) {
    // Waits for the login form before typing into it.
    waitForText(activity.getString(com.lanvitra.app.R.string.username))
    login(shop.user, shop.password)
}

/** Opens a screen from the side menu, as a user does. */
fun AppRule.openFromMenu(label: String) {
    waitUntil(15_000) { onAllNodes(hasContentDescription("Menu") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasContentDescription("Menu") and hasClickAction())[0].performClick()
    waitUntil(5_000) { onAllNodes(hasText(label) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    // The drawer sheet comes after the screen under it (whose shortcuts may bear the same label).
    val item = onAllNodes(hasText(label) and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }
    // Items outside a scrolling container can't be scrolled to; the tap is tried anyway.
    runCatching { item.performScrollTo() }
    item.performClick()
    waitForIdle()
}

fun AppRule.click(text: String) {
    waitUntil(15_000) { onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    val node = onAllNodes(hasText(text) and hasClickAction())[0]
    runCatching { node.performScrollTo() }
    node.performClick()
    waitForIdle()
}

/** Signs the shop in, pulls its products and customers into the app and opens [screen] from the menu. */
fun AppRule.signInAndOpen(shop: Shop, screen: String) {
    signIn(shop)
    syncFromDashboard()
    openFromMenu(screen)
}

fun AppRule.fill(label: String, text: String) {
    // The label is matched as a substring, since a field's text may hold more than its label.
    waitUntil(15_000) { onAllNodes(hasText(label, substring = true) and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasText(label, substring = true) and hasSetTextAction())[0].performTextInput(text)
}

fun AppRule.tapIcon(desc: String) {
    waitUntil(15_000) { onAllNodes(hasContentDescription(desc)).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasContentDescription(desc))[0].performClick()
    waitForIdle()
}

/** Taps the last node showing [text]: a dialog's button over a screen that bears the same label. */
fun AppRule.clickLast(text: String) {
    waitUntil(15_000) { onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasText(text) and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    waitForIdle()
}

/**
 * Opens a form through the icon [opener] until it offers [party]: the form copies the list that the screen loads at its
 * start, so one opened before that load has ended is cancelled and opened again, as a user would.
 */
fun AppRule.openFormOffering(opener: String, party: String) = waitUntil(30_000) {
    tapIcon(opener)
    // When the party is missing, the form is cancelled so the next round opens it fresh.
    onAllNodes(hasText(party) and hasClickAction()).fetchSemanticsNodes().isNotEmpty().also { if (!it) clickLast(activity.getString(com.lanvitra.app.R.string.cancel)) }
}

/** Runs [check]; when it fails, prints what the screen shows (to the test's output) first. */
fun <T> AppRule.showingScreenOnFailure(check: () -> T): T = runCatching(check).getOrElse { e ->
    val roots = onAllNodes(isRoot())
    // Dialogs and popups are roots of their own, so every root is printed.
    println((0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString() })
    throw e
}

/** Pulls a list down, as a user refreshes it. */
fun AppRule.pullDown() {
    onNode(hasScrollToIndexAction()).performTouchInput {
        // The drag starts just below the list's top and moves 20 × height/25, that is 80% of its
        // height, over 400 ms.
        down(Offset(centerX, top + 5f))
        repeat(20) { advanceEventTime(20); moveBy(Offset(0f, height / 25f)) }
        up()
    }
    waitForIdle()
}

fun AppRule.gone(text: String, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

/** A singleton of the app's Hilt graph, read from the generated component (no test entry points without a processor). */
@Suppress("UNCHECKED_CAST")
fun <T> appSingleton(providerField: String): T {
    // Reads the component's provider field by its name through reflection, so a renamed field
    // breaks this at runtime.
    val component = (ApplicationProvider.getApplicationContext<BillingApp>() as GeneratedComponentManager<*>).generatedComponent()
    val f = component.javaClass.getDeclaredField(providerField).apply { isAccessible = true }
    return (f.get(component) as Provider<T>).get()
}

/** A paired printer (Robolectric hands out one socket per device); returns what the app writes to it. */
fun pairPrinter(address: String = "00:11:22:33:44:66"): ByteArrayOutputStream {
    val sink = ByteArrayOutputStream()
    val app = ApplicationProvider.getApplicationContext<BillingApp>()
    // Without BLUETOOTH_CONNECT the app can't list paired devices.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    shadowOf(adapter).setEnabled(true)
    val device = ShadowBluetoothDevice.newInstance(address)
    shadowOf(adapter).setBondedDevices(setOf(device))
    // The socket for this device and this UUID gets the stream; the app must connect with the same
    // UUID for its bytes to land here.
    shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).setOutputStream(object : PipedOutputStream() {
        // Every write is copied into sink under its lock, so the test can read it while the app
        // writes.
        override fun write(b: Int) = synchronized(sink) { sink.write(b) }
        override fun write(b: ByteArray, off: Int, len: Int) = synchronized(sink) { sink.write(b, off, len) }
        // flush and close do nothing, so closing the socket leaves sink readable.
        override fun flush() {}
        override fun close() {}
    })
    return sink
}
