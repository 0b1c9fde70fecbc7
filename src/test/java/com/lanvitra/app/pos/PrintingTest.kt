/*
 * Runs each print path against a FakePrinter and checks the bytes it captured: a receipt after a
 * POS sale, two barcode labels from the products screen, and the settings self-test. Each test
 * makes its own TestShop and signs in. The first two tests pair the printer directly through
 * settingsManager before syncing, while the self-test picks the printer through the settings
 * screen.
 */
package com.lanvitra.app.pos

import com.lanvitra.app.until
import android.bluetooth.BluetoothDevice
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvitra.app.R
import com.lanvitra.app.mainActivityRules
import com.lanvitra.app.newAppRule
import com.lanvitra.app.str
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Receipt, barcode labels and the printer self-test, over Robolectric's Bluetooth shadows; the bytes written are checked. */
@RunWith(AndroidJUnit4::class)
class PrintingTest {
    private val app = newAppRule()

    @get:Rule
    val rules = mainActivityRules(app)

    /**
     * Logs in first, then stores the printer's address and name in settings, blocking until saved,
     * so a printer is already chosen when printing starts.
     */
    private fun paired(shop: TestShop): FakePrinter {
        shop.login(app)
        return FakePrinter().also { p -> runBlocking { app.activity.settingsManager.setPrinter(p.address, p.name) } }
    }

    @Test
    fun receiptOfTheSaleIsPrinted() {
        val shop = TestShop("rcpt")
        shop.addProduct("Green Tea", 100.0, 5.0, gst = 18.0)
        val printer = paired(shop)
        app.syncFromDashboard()
        app.openPos()
        app.addBySearch("Green Tea")
        // The pay button's label carries the total: 100 plus 18% GST gives 118.0.
        app.clickText("${app.str(R.string.pay)} ${DateUtils.formatCurrency(118.0)}")
        app.clickText(app.str(R.string.confirm_payment))
        app.waitForText(app.str(R.string.payment_success))
        app.clickText(app.str(R.string.print_receipt))
        app.waitForText("Receipt sent to printer")
        // This fresh shop's only invoice is the sale just made.
        val number = shop.invoices().single()["invoice_number"] as String
        // The captured stream must begin with these two bytes.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), printer.bytes.copyOfRange(0, 2))
        assertTrue(printer.text, printer.text.contains("Green Tea"))
        assertTrue(printer.text.contains("118.00"))
        // The receipt must show up to six characters that follow the last hyphen of the invoice
        // number.
        assertTrue(printer.text.contains(number.substringAfterLast('-').take(6)))
    }

    @Test
    fun twoCopiesOfABarcodeLabelArePrinted() {
        val shop = TestShop("label")
        shop.addProduct("Honey Jar", 250.0, 5.0, barcode = "8900000000017")
        val printer = paired(shop)
        app.syncFromDashboard()
        app.openFromDrawer(app.str(R.string.products))
        app.clickDesc("Print labels")
        app.clickDesc("More")
        app.clickText(app.str(R.string.print))
        // Waits only until printing has begun, then counts the name and barcode across everything
        // captured so far.
        app.until(10_000) { printer.bytes.isNotEmpty() }
        assertEquals(2, Regex("Honey Jar").findAll(printer.text).count())
        assertEquals(2, Regex("8900000000017").findAll(printer.text).count())
    }

    @Test
    fun selfTestGoesToThePrinterPickedInSettings() {
        val shop = TestShop("selftest")
        shop.login(app)
        // A dual-mode printer, as many receipt printers report themselves, is offered too.
        val printer = FakePrinter(type = BluetoothDevice.DEVICE_TYPE_DUAL)
        app.openFromDrawer(app.str(R.string.settings))
        app.clickText("No printer connected")
        app.clickText(printer.name)
        // The printer's name showing on the settings screen confirms the selection.
        app.waitForText(printer.name)
        app.clickText(app.str(R.string.test_print))
        app.waitForText("Test page sent to printer")
        assertTrue(printer.text.contains("Printer Test"))
        assertTrue(printer.text.contains(printer.name))
        // The shop name was set to "Shop " plus the user when the backend user was created.
        assertTrue(printer.text.contains("Shop ${shop.user}"))
        // The QR model command: GS ( k with pL = 4 for its four bytes cn fn n1 n2.
        val model = listOf<Byte>(0x1D, 0x28, 0x6B, 4, 0, 49, 65, 50, 0)
        // windowed checks every run of nine consecutive bytes, so the command is found wherever it
        // sits in the stream.
        assertTrue(printer.bytes.toList().windowed(model.size).contains(model))
    }
}
