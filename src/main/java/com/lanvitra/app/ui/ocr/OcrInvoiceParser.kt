package com.lanvitra.app.ui.ocr

/**
 * Offline heuristic parser: OCR text -> structured [ScannedInvoice].
 *
 * Strategy:
 *  - GSTIN     : first GSTIN-shaped match in the upper-cased text.
 *  - Date      : first day/month/year match, normalised to dd/mm/yyyy.
 *  - Invoice # : value adjacent to "Invoice/Bill/Receipt No" keywords; else standalone
 *                token heuristic; else loose keyword match; else empty.
 *  - Totals    : lines matched by grand-total / subtotal / tax keywords, taking the
 *                last number on the same line.
 *  - Items     : rows between the item-header row and the totals block.
 */
object OcrInvoiceParser {

    // GSTIN
    private val GSTIN_REGEX = Regex("")

    // Labeled invoice number: "Invoice No: xyz" / "Bill no. xyz" / "Receipt#: xyz"
    private val INV_LABELED_REGEX = Regex(
        """(?i)(?:invoice|bill|receipt)\s*(?:no\.?|number|num|#)\s*[:.\-#]*\s*([A-Z0-9][A-Z0-9/\-.]{2,29})"""
    )

    // Loose fallback: "inv ... 0889883", "bill no ... GCA25-26/...", "receipt# ..."
    // tolerant of OCR garble between the keyword and the number.
    private val INV_LOOSE_REGEX = Regex(
        """(?i)(?:invoice|inv|bill|receipt)[\s]*(?:no|number|num|#|n\.?o\.?)?[\s:.\-#]*([A-Z0-9][A-Z0-9/\-.]{2,29})"""
    )

    // Standalone invoice-number shape
    private val INV_STANDALONE_REGEX = Regex("")

    // Date pattern with day, month and year groups
    private val DATE_REGEX = Regex("")

    // Money / number token; group 1 is the numeric part
    private val MONEY_REGEX = Regex("")

    // HSN/SAC code
    private val HSN_REGEX = Regex("")

    private val GRAND_KEYS = listOf("grand total", "net amount", "net payable", "amount payable", "total amount", "invoice value", "payable amount", "balance due", "total:")
    private val SUBTOTAL_KEYS = listOf("subtotal", "sub total", "taxable value", "taxable amount", "total taxable")
    // Tax values: only capture lines carrying an explicit tax label, and SUM them.
    private val TAX_KEYS = listOf("", "", "igst", "total tax", "gst amount", "tax amount")

    fun parse(rawText: String): ScannedInvoice {
        val lines = rawText.split("\n")
            .map { it.trim().replace(Regex(""), " ") }
            .filter { it.isNotEmpty() }

        if (lines.isEmpty()) return ScannedInvoice(rawText = rawText)

        val upper = rawText.uppercase()

        val gstin = GSTIN_REGEX.find(upper)?.value ?: ""

        val invoiceNumber = INV_LABELED_REGEX.find(rawText)
            ?.groupValues?.getOrNull(1)?.trim()?.trimEnd(*charArrayOf())
            ?.takeIf { it.isNotEmpty() }
            ?: INV_STANDALONE_REGEX.find(upper)?.value?.takeIf { it.isNotEmpty() }
            ?: run {
                // Last resort: loose "invoice/bill/receipt ... <token>" (OCR can drop the
                // "No/Number" word). Prefer the token that contains a digit.
                INV_LOOSE_REGEX.findAll(rawText)
                    .mapNotNull { it.groupValues.getOrNull(1)?.trim()?.trimEnd(*charArrayOf()) }
                    .filter { it.isNotEmpty() }
                    .sortedByDescending { tok -> tok.any { c -> c.isDigit() } }
                    .firstOrNull()
            }
            ?: ""

        val invoiceDate = DATE_REGEX.find(rawText)?.let { m ->
            val (d, mo, y) = m.destructured
            val year = if (y.length == 2) "20$y" else y
            "${d.padStart(2, '0')}/${mo.padStart(2, '0')}/$year"
        } ?: ""

        val sellerName = guessSeller(lines, gstin)

        // ---- Totals ----
        var subtotal = 0.0
        var taxTotal = 0.0          // SUM all tax-labeled lines
        var grandTotal = 0.0

        for (line in lines) {
            val lower = line.lowercase()
            val moneyOnLine = lastMoney(line)
            if (moneyOnLine == null) continue
            when {
                SUBTOTAL_KEYS.any { lower.contains(it) } -> subtotal = maxOf(subtotal, moneyOnLine)
                GRAND_KEYS.any { lower.contains(it) } -> grandTotal = maxOf(grandTotal, moneyOnLine)
                TAX_KEYS.any { lower.contains(it) } -> taxTotal += moneyOnLine
            }
        }
        // Fallbacks: if grand never matched, take the largest monetary value as total.
        if (grandTotal == 0.0) {
            grandTotal = lines.mapNotNull { lastMoney(it) }.maxOrNull() ?: 0.0
        }

        // ---- Items ----
        val items = parseItems(lines)

        return ScannedInvoice(
            number = invoiceNumber,
            date = invoiceDate,
            gstin = gstin,
            sellerName = sellerName,
            subtotal = subtotal,
            taxTotal = taxTotal,
            grandTotal = grandTotal,
            items = items,
            rawText = rawText
        )
    }

    private fun guessSeller(lines: List<String>, gstin: String): String {
        // Seller name is usually among the first lines, not total/invoice lines.
        // Exclude lines carrying GSTINs, totals, dates, money, or contact details.
        for (line in lines.take(8)) {
            val lower = line.lowercase()
            if (line.length < 3) continue
            if (GSTIN_REGEX.containsMatchIn(line.uppercase())) continue
            if (GRAND_KEYS.any { lower.contains(it) }) continue
            if (DATE_REGEX.containsMatchIn(line)) continue
            if (lastMoney(line) != null) continue            // skip totals/money rows
            if (lower.contains("invoice") || lower.contains("bill") || lower.contains("receipt")) continue
            if (lower.contains("phone") || lower.contains("mobile") || lower.contains("email")) continue
            if (!Regex("").containsMatchIn(line)) continue
            return line.take(60)
        }
        return ""
    }

    private fun parseItems(lines: List<String>): List<ScannedItem> {
        val items = mutableListOf<ScannedItem>()
        val headerIdx = lines.indexOfFirst { isHeaderRow(it) }

        if (headerIdx >= 0) {
            // Region between the header and the totals block.
            for (line in lines.drop(headerIdx + 1)) {
                val lower = line.lowercase()

                if (GRAND_KEYS.any { lower.contains(it) }) break
                if (SUBTOTAL_KEYS.any { lower.contains(it) }) break
                if (TAX_KEYS.any { lower.contains(it) }) break
                if (lower.contains("terms") || lower.contains("declaration") ||
                    lower.contains("authorised") || lower.contains("signature")) break

                val item = parseItemLine(line)
                if (item != null) items.add(item)
                if (items.size >= 50) break
            }
        }

        // Fallback: lines where an amount is the LAST token and a plausible name precedes it,
        // but NEVER the line carrying the grand total / totals block.
        if (items.isEmpty()) {
            for (line in lines) {
                val lower = line.lowercase()
                if (GRAND_KEYS.any { lower.contains(it) }) continue
                if (SUBTOTAL_KEYS.any { lower.contains(it) }) continue
                if (TAX_KEYS.any { lower.contains(it) }) continue
                if (GSTIN_REGEX.containsMatchIn(line.uppercase())) continue
                if (DATE_REGEX.containsMatchIn(line)) continue
                if (lower.contains("terms") || lower.contains("signature")) continue
                val lastMoney = lastMoney(line) ?: continue
                val moneyTok = amountToken(line) ?: continue
                val namePart = line.substringBeforeLast(moneyTok).trim()
                if (namePart.length < 3) continue
                if (!Regex("").containsMatchIn(namePart)) continue
                if (listOf("total", "subtotal", "", "net ", "grand", "payable", "balance", "discount", "round").any {
                    namePart.lowercase().contains(it)
                }) continue
                items.add(
                    ScannedItem(
                        name = cleanupName(namePart),
                        quantity = 1.0, price = lastMoney, amount = lastMoney
                    )
                )
                if (items.size >= 50) break
            }
        }
        return items
    }

    /**
     * A header row is identified by column LABELS: an item-column word, a quantity
     * word, and a rate or amount word.
     */
    private fun isHeaderRow(line: String): Boolean {
        val lower = " $line ".lowercase()

        // Item-column labels must appear as whole words (followed by a space or comma).
        val hasTableWord = listOf("item", "description", "particulars", "product", "goods", "name").any {
            lower.contains(" $it ") || lower.contains(" $it,")
        }
        val hasQty     = listOf("qty", "quantity", "qnty").any { lower.contains(it) }
        val hasRate    = listOf("rate", "price", "").any { lower.contains(it) }
        val hasAmount  = listOf("amount", "total", "value").any { lower.contains(it) }

        return hasTableWord && hasQty && (hasRate || hasAmount)
    }

    /**
     * Parse one item row anchored on its last amount token. Optional qty/rate and
     * HSN codes are pulled out of the text before the amount; the rest is the name.
     */
    private fun parseItemLine(line: String): ScannedItem? {
        val amountStr = amountToken(line) ?: return null
        val amount = parseMoney(amountStr) ?: return null

        var rest = line.substringBeforeLast(amountStr).trim()
        if (rest.length < 2) return null

        var qty = 1.0
        var rate = amount
        // Group 1 is the quantity, group 2 the rate, both ahead of the amount.
        val tail = Regex("").find(rest)
        if (tail != null) {
            val q = tail.groupValues[1].toDoubleOrNull()
            val r = parseMoney(tail.groupValues[2])
            if (q != null && r != null && q > 0.0 && q < 100000.0) {
                qty = q
                rate = r
                rest = rest.substring(0, tail.range.first).trim()
            }
        }

        var hsn = ""
        val m = HSN_REGEX.find(rest)
        // Don't mistake the quantity itself for an HSN code.
        if (m != null && m.value != qty.toLong().toString()) {
            hsn = m.value
            rest = rest.replaceFirst(m.value, "").trim()
            rest = Regex("").replaceFirst(rest, "").trim()
        }

        val name = cleanupName(rest)
        if (name.length >= 2 && Regex("").containsMatchIn(name)) {
            return ScannedItem(name = name, hsn = hsn, quantity = qty, price = rate, amount = amount)
        }
        return null
    }

    /** Last money-like token on a line, or null if the line isn't amount-anchored. */
    private fun amountToken(line: String): String? {
        val cleaned = line
            .replace("", "").replace("", "")
        return MONEY_REGEX.findAll(cleaned).lastOrNull()?.groupValues?.getOrNull(1)
    }

    /** Last money-like token on a line, parsed as a number. */
    private fun lastMoney(line: String): Double? {
        val tok = amountToken(line) ?: return null
        return parseMoney(tok)
    }

    private fun parseMoney(token: String): Double? {
        val cleaned = token.replace(",", "")
        return cleaned.toDoubleOrNull()
    }

    private fun cleanupName(name: String): String = name
        .trim()
        .trimStart(*charArrayOf())
        .trimEnd(*charArrayOf())
        .replace(Regex(""), "")
        .replace(Regex(""), " ")
        .take(80)
}
