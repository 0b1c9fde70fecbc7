/*
 * Turns receipt, label and self-test data into printer byte arrays, using one EscPosBuilder per
 * call. Each builder starts with init. Alignment, size and bold are set before the lines they
 * affect and reset afterwards, and each payload ends with feed, cut and toByteArray. The column
 * count selects every size-dependent choice: table widths, barcode and QR modules, and the paper
 * label. Money and long text go through formatMoney, formatIndianAmount and wrapText.
 */
package com.lanvitra.app.printer

import java.util.Locale
import kotlin.math.floor

/**
 * Builds printable byte payloads (invoice receipts, barcode labels and a
 * printer self-test page).
 *
 *   • 80mm → 48 columns, barcode module 4, amount column width 14
 *   • 58mm → 32 columns, barcode module 2, amount column width 9
 *
 * The company name, GSTIN and address from [ReceiptData] drive the header,
 * and an optional UPI id adds a "Scan to Pay" QR to the footer.
 */
object ReceiptLayout {

    const val COLS_80MM = 48
    const val COLS_58MM = 32

    /** Title line for the invoice type. */
    private fun docTitle(invoiceType: String) = when (invoiceType) {
        "proforma" -> "Proforma Invoice"
        "dc" -> "Delivery Challan"
        "b2b" -> "Tax Invoice (B2B)"
        else -> "Tax Invoice"
    }

    /**
     * Whole quantities drop the decimal part, so 2.0 prints "2" while 2.5 prints "2.5".
     */
    private fun qtyLabel(q: Double): String =
        if (q == floor(q)) q.toLong().toString() else q.toString()

    private fun separator(columns: Int): String = "-".repeat(columns)

    /**
     * Only the 32-column threshold matters here, so a 40-column printer gets module 4, like 80mm.
     */
    private fun barcodeModule(columns: Int): Int = if (columns <= COLS_58MM) 2 else 4

    /**
     * Uses the same threshold as barcodeModule: 5 for 32 columns or fewer, 6 otherwise.
     */
    private fun qrModule(columns: Int): Int = if (columns <= COLS_58MM) 5 else 6

    /** Percent-encodes a UPI deep-link parameter value, keeping letters, digits and "@.-_~". */
    private fun upiEncode(value: String): String {
        val sb = StringBuilder()
        // Works on UTF-8 bytes, so a multibyte character becomes several %XX groups. Reserved
        // characters are escaped, for example "&" becomes "%26", so a value cannot split the query
        // parameters.
        for (b in value.toByteArray(Charsets.UTF_8)) {
            val c = b.toInt() and 0xFF
            val safe = (c in 'A'.code..'Z'.code) || (c in 'a'.code..'z'.code) ||
                (c in '0'.code..'9'.code) ||
                c == '@'.code || c == '.'.code || c == '-'.code || c == '_'.code || c == '~'.code
            // toString(16) gives lowercase hex with no leading zero, so uppercase and padStart
            // produce two digits; byte 0x0A becomes "%0A".
            if (safe) sb.append(c.toChar()) else sb.append('%').append(c.toString(16).uppercase().padStart(2, '0'))
        }
        return sb.toString()
    }

    /** Builds an invoice receipt for a printer with [columns] characters per line. */
    fun buildReceipt(
        data: ReceiptData,
        columns: Int,
        utf8: Boolean
    ): ByteArray {
        val b = EscPosBuilder(columns, utf8)
        // A null or blank name falls back to "BillCrisp". The fallback also becomes the UPI payee
        // name.
        val companyName = data.companyName?.takeIf { it.isNotBlank() } ?: "BillCrisp"
        val gstin = data.companyGstin?.takeIf { it.isNotBlank() }
        val address = data.address?.takeIf { it.isNotBlank() }

        b.init()

        // Header: company name, doc title, GSTIN, address.
        b.align(1)
        // Double size is used only when the name fits in a third of the line. At 48 columns, names
        // of up to 16 characters print 2x2 and longer ones print 1x2.
        if (companyName.length <= columns / 3) b.size(2, 2) else b.size(1, 2)
        wrapText(companyName, columns).forEach { b.line(it) }
        // Resets the size before the title so that the header lines below print at normal size.
        b.size(1, 1)
        b.line(docTitle(data.invoiceType))
        if (gstin != null) b.line("GSTIN: $gstin")
        if (address != null) wrapText(address, columns).forEach { b.line(it) }
        b.line(separator(columns))

        // Invoice meta.
        b.align(0)
        b.kv("Invoice", data.invoiceNumber)
        b.kv("Date", data.dateTime)
        b.kv("Customer", data.customerName)
        if (data.customerPhone.isNotBlank()) b.kv("Phone", data.customerPhone)
        b.line(separator(columns))

        // Items table.
        val qtyWidth = if (columns >= COLS_80MM) 4 else 3
        val priceWidth = if (columns >= COLS_80MM) 9 else 7
        val amountWidth = if (columns >= COLS_80MM) 14 else 9
        // Gives 48-4-9-14-3 = 18 name characters at 80mm and 32-3-7-9-3 = 10 at 58mm.
        val nameWidth = columns - qtyWidth - priceWidth - amountWidth - 3
        b.bold(true)
        b.itemRow("Item", "Qty", "Rate", "Amount", nameWidth, qtyWidth, priceWidth, amountWidth)
        b.bold(false)
        data.items.forEach { item ->
            val qty = qtyLabel(item.quantity)
            val rate = formatIndianAmount(item.unitPrice)
            val amount = formatIndianAmount(item.totalPrice)
            // A longer name is wrapped across full-width lines, followed by a row such as "  2 x
            // 150.00" paired with the amount.
            if (item.name.length <= nameWidth) {
                b.itemRow(item.name, qty, rate, amount, nameWidth, qtyWidth, priceWidth, amountWidth)
            } else {
                wrapText(item.name, columns).forEach { b.line(it) }
                b.row("  $qty x $rate", amount, columns)
            }
        }
        b.line(separator(columns))

        // Totals.
        b.kv("Subtotal", formatMoney(data.subtotal, utf8))
        // The 0.009 threshold skips discounts that round to zero at two decimals. The discount is
        // printed negated.
        if (data.discount > 0.009) b.kv("Discount", formatMoney(-data.discount, utf8))
        b.kv("GST", formatMoney(data.gstTotal, utf8))
        b.bold(true)
        b.size(1, 2)
        b.kv("Grand Total", formatMoney(data.grandTotal, utf8))
        b.size(1, 1)
        b.bold(false)
        b.kv("Payment", data.paymentMethod.uppercase())
        // The comparison ignores case, so "PAID" is also left out.
        if (!data.paymentStatus.equals("paid", true)) b.kv("Status", data.paymentStatus.uppercase())

        // Footer: barcode + UPI QR + thanks.
        b.align(1)
        b.lf()
        // Every receipt carries the invoice number as a barcode, whether or not a UPI QR follows.
        b.barcode(data.invoiceNumber, barcodeModule(columns), 50)
        val upiId = data.upiId?.takeIf { it.isNotBlank() }
        if (upiId != null) {
            b.line("Scan to Pay (UPI)")
            // Locale.US keeps a dot as the decimal separator, so 1234.5 becomes "1234.50" in any
            // device locale.
            val amount = java.lang.String.format(Locale.US, "%.2f", data.grandTotal)
            // Only the values are encoded; the keys stay literal, giving
            // "pa=...&pn=...&am=...&tn=...".
            val params = listOf("pa" to upiId, "pn" to companyName, "am" to amount, "tn" to data.invoiceNumber)
                .joinToString("&") { (k, v) -> "$k=${upiEncode(v)}" }
            b.qr("upi://pay?$params", qrModule(columns))
        }
        b.line("Thank you! Visit again")
        b.feed(3)
        b.cut()

        return b.toByteArray()
    }

    /** Builds a small barcode-label payload (name / price / code + optional company). */
    fun buildLabel(label: LabelData, columns: Int, utf8: Boolean, companyName: String = ""): ByteArray {
        val b = EscPosBuilder(columns, utf8)
        b.init()
        b.align(1)

        val name = label.name
        // At 32 columns, names of up to 8 characters print 2x2, up to 16 print 1x2, and longer
        // ones print 1x1.
        if (name.length <= columns / 4) b.size(2, 2)
        else if (name.length <= columns / 2) b.size(1, 2)
        else b.size(1, 1)
        wrapText(name, columns).forEach { b.line(it) }
        b.size(2, 2)
        b.line(formatMoney(label.price, utf8))
        b.size(1, 1)

        // The barcode is printed only when the label has a code.
        if (label.barcode.isNotBlank()) {
            b.lf()
            b.barcode(label.barcode, barcodeModule(columns), 45)
        }
        if (companyName.isNotBlank()) b.line(companyName)
        b.feed(3)
        b.cut()
        return b.toByteArray()
    }

    /**
     * Test-print page: title, paper/encoding/amount/company details, an optional
     * UTF-8 sample line, a barcode and a QR code.
     */
    fun buildSelfTest(
        columns: Int,
        utf8: Boolean,
        companyName: String = "",
        pairedPrinter: String = ""
    ): ByteArray {
        val b = EscPosBuilder(columns, utf8)
        b.init()
        b.align(1)
        b.size(2, 2)
        b.line("BillCrisp")
        b.size(1, 1)
        b.line("Printer Test")
        b.align(0)
        b.line(separator(columns))
        // The paper size is inferred from the column count, so anything wider than 32 is reported
        // as 80mm.
        b.kv("Paper", if (columns <= COLS_58MM) "58 mm (32 col)" else "80 mm (48 col)")
        b.kv("Encoding", if (utf8) "UTF-8" else "Safe (Rs)")
        // Prints a fixed large amount so the money formatting for the chosen encoding can be
        // checked.
        b.kv("Amount", formatMoney(12345678.5, utf8))
        b.kv("Company", companyName.ifBlank { "BillCrisp" })
        if (pairedPrinter.isNotBlank()) b.kv("Device", pairedPrinter)
        b.line(separator(columns))
        // The sample with the rupee sign is printed only when UTF-8 is on.
        if (utf8) {
            b.align(1)
            b.line("\u20B9 Hindi / Odia sample")
            b.align(0)
        }
        b.align(1)
        b.barcode("TEST-1234", barcodeModule(columns), 50)
        // Uses the same column-based module as the receipt QR, so the test reflects real receipt
        // sizing.
        b.qr("https://billing.example", qrModule(columns))
        b.line("If all four blocks printed, you are set.")
        b.feed(3)
        b.cut()
        return b.toByteArray()
    }
}
