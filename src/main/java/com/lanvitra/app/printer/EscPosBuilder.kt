package com.lanvitra.app.printer

import java.io.ByteArrayOutputStream

/**
 * Builds an ESC/POS command byte stream. Every text byte is passed through
 * [sanitize] so a name/number containing a byte that is a command byte (ESC
 * 0x1B / GS 0x1D / NUL 0x00) can never be read by the printer as a control
 * sequence.
 *
 * [utf8] passes non-ASCII text through as UTF-8; otherwise the text stays
 * printable ASCII + 0x0A/0x0D.
 */
class EscPosBuilder(
    val columns: Int = ReceiptLayout.COLS_80MM,
    val utf8: Boolean = false
) {
    private val out = ByteArrayOutputStream()

    fun toByteArray(): ByteArray = out.toByteArray()

    fun sanitize(s: String): String = sanitizeText(s, utf8)

    private fun raw(vararg b: Int): EscPosBuilder {
        for (x in b) out.write(x and 0xFF)
        return this
    }

    fun init() = raw(0x1B, 0x40)                       // ESC @
    fun align(mode: Int) = raw(0x1B, 0x61, mode.coerceIn(0, 2)) // 0 left,1 center,2 right
    fun bold(on: Boolean) = raw(0x1B, 0x45, if (on) 1 else 0)   // ESC E
    fun size(widthMul: Int, heightMul: Int): EscPosBuilder {    // GS ! width/height multipliers (1..4)
        // Width multiplier goes in the high nibble and height in the low nibble; size(2, 3) sends
        // 0x12.
        val w = (widthMul - 1).coerceIn(0, 3) shl 4
        val h = (heightMul - 1).coerceIn(0, 3)
        return raw(0x1D, 0x21, w or h)
    }
    fun codePage(table: Int) = raw(0x1B, 0x74, table.coerceIn(0, 255)) // ESC t n

    fun text(s: String): EscPosBuilder {
        // Text is always written as UTF-8, so on the ASCII path every character emits exactly one
        // byte.
        out.write(sanitize(s).toByteArray(Charsets.UTF_8))
        return this
    }
    fun line(s: String = ""): EscPosBuilder { text(s); return lf() }
    fun lf() = raw(0x0A)
    fun feed(lines: Int = 1) = raw(0x1B, 0x64, lines.coerceIn(0, 255)) // ESC d n

    fun cut(partial: Boolean = false) = raw(0x1D, 0x56, if (partial) 1 else 0) // GS V

    /** Indian-grouped money with the currency marker for the current text mode. */
    fun money(value: Double): EscPosBuilder = text(formatMoney(value, utf8))

    /** "label .... value" line, right-aligned value in a fixed column budget. */
    fun kv(label: String, value: String): EscPosBuilder {
        val lab = sanitize(label)
        val v = sanitize(value)
        // A value at least as wide as the line is printed alone and cut to the column budget, and
        // the label is dropped.
        if (v.length >= columns) return line(v.take(columns))
        val space = columns - lab.length - v.length
        return if (space > 0) line(lab + " ".repeat(space) + v)
        else line((lab + " ").take(columns - v.length) + v)
    }

    /**
     * Two-column row. The left text is truncated AND padded to exactly
     * [leftWidth], so every value returns to the same column regardless of the
     * left length.
     */
    fun row(left: String, right: String, leftWidth: Int = columns): EscPosBuilder {
        val r = sanitize(right)
        if (r.length >= columns) return line(r.take(columns))
        // The left width shrinks so the right text always fits; with 48 columns and a 10-character
        // right value, at most 38 columns go to the left text.
        val lw = leftWidth.coerceIn(0, columns - r.length)
        val l = sanitize(left).take(lw).padEnd(lw, ' ')
        val gap = columns - lw - r.length
        return line(l + " ".repeat(gap) + r)
    }

    /**
     * Itemized GST receipt row: name, qty, rate, total each hard-truncated to
     * their column width first ([name] left-aligned; numerics right-aligned) so
     * a long qty can't overflow and bleed into the next column.
     */
    fun itemRow(
        name: String, qty: String, rate: String, total: String,
        nameWidth: Int, qtyWidth: Int, rateWidth: Int, totalWidth: Int
    ): EscPosBuilder {
        val n = sanitize(name).take(nameWidth).padEnd(nameWidth, ' ')
        // Numeric columns keep their last characters, so an overlong quantity loses its leading
        // digits instead of spilling into the rate column.
        val q = sanitize(qty).takeLast(qtyWidth).padStart(qtyWidth, ' ')
        val r = sanitize(rate).takeLast(rateWidth).padStart(rateWidth, ' ')
        val t = sanitize(total).takeLast(totalWidth).padStart(totalWidth, ' ')
        // Each row takes the three column widths plus three separating spaces, and nothing checks
        // that this fits within the columns setting.
        return text("$n $q $r $t").lf()
    }

    fun barcode(data: String, moduleWidth: Int = 4, height: Int = 60, code128: Boolean = true): EscPosBuilder {
        // GS k — Code128 (m=73) with the "{B" code-set prefix, or m=69; length-prefixed payload.
        val clean = data.filter { it.code in 32..126 }
        if (clean.isEmpty()) return this
        val payload = (if (code128) "{B" else "") + clean
        val bytes = payload.toByteArray(Charsets.US_ASCII)
        // Code128 payloads include the two-byte "{B" prefix, so at most 253 filtered characters
        // fit the one-byte length n; longer data is dropped rather than truncated.
        if (bytes.isEmpty() || bytes.size > 255) return this
        raw(0x1D, 0x68, height.coerceIn(1, 255))        // GS h height
        raw(0x1D, 0x77, moduleWidth.coerceIn(2, 6))     // GS w width
        raw(0x1D, 0x6B, if (code128) 73 else 69, bytes.size) // GS k m n
        out.write(bytes)
        return lf()
    }

    /**
     * GS ( k model-2 QR store sequence. The payload is always sanitized in
     * UTF-8 mode and sent as UTF-8 bytes, regardless of [utf8].
     */
    fun qr(text: String, module: Int = 6, ecLevel: Int = 49): EscPosBuilder {
        // QR data is always UTF-8 here so non-ASCII text survives even when the builder is in
        // ASCII mode; control bytes are still stripped.
        val data = sanitizeText(text, utf8 = true).toByteArray(Charsets.UTF_8)
        if (data.isEmpty()) return this
        // GS ( k : model 2 (fn=65, 50=model2); four parameter bytes cn fn n1 n2
        raw(0x1D, 0x28, 0x6B, 4, 0, 49, 65, 50, 0)
        // GS ( k : module size (fn=67)
        raw(0x1D, 0x28, 0x6B, 3, 0, 49, 67, module.coerceIn(1, 16))
        // GS ( k : error correction level (fn=69; 48=L,49=M,50=Q,51=H)
        raw(0x1D, 0x28, 0x6B, 3, 0, 49, 69, ecLevel.coerceIn(48, 51))
        // GS ( k : store data (fn=80), pL pH of (len+3)
        val storeLen = data.size + 3
        // The store length counts the data plus the three bytes cn, fn and m, split little-endian;
        // for 300 data bytes storeLen is 303, so pL is 0x2F and pH is 0x01.
        raw(0x1D, 0x28, 0x6B, storeLen and 0xFF, (storeLen shr 8) and 0xFF, 49, 80, 48)
        out.write(data)
        // GS ( k : print symbol (fn=81)
        raw(0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48)
        return lf()
    }
}
