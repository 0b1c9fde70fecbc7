package com.lanvitra.app.printer

/** Indian digit grouping: last 3 digits, then groups of 2 (1,00,000.00). */
fun formatIndianAmount(value: Double): String {
    // Rounding to paise happens before the split, so 0.999 prints as 1.00 rather than 0.100.
    val cents = Math.round(value * 100).let { kotlin.math.abs(it) }
    val whole = cents / 100
    val frac = cents % 100
    val digits = whole.toString()
    val grouped = if (digits.length <= 3) digits else {
        val lastThree = digits.takeLast(3)
        val rest = digits.dropLast(3)
        // Reversing makes chunks of two start at the thousands digit; 1234567 gives rest 1234, so
        // groups 12,34 and then 12,34,567.
        val sb = rest.reversed().chunked(2).joinToString(",").reversed()
        "$sb,$lastThree"
    }
    // A value that rounds to zero but is negative still gets a minus sign, for example -0.001
    // prints as -0.00.
    val sign = if (value < 0) "-" else ""
    return "$sign$grouped.${frac.toString().padStart(2, '0')}"
}

/** "Rs." on the ASCII path, rupee sign on the UTF-8 path. */
fun formatMoney(value: Double, utf8: Boolean): String {
    val sign = if (value < 0) "-" else ""
    val cur = if (utf8) "₹" else "Rs."
    // The amount is passed as an absolute value so the sign is placed before the currency marker
    // and not after it.
    return "$sign$cur${formatIndianAmount(kotlin.math.abs(value))}"
}

/**
 * Byte-stream sanitizer. Strips ESC/GS/NUL and other control bytes; maps the
 * rupee sign to "Rs." only on the non-UTF-8 path. In the non-UTF-8 path the
 * output is printable ASCII + 0x0A/0x0D ONLY.
 */
fun sanitizeText(text: String, utf8: Boolean): String {
    val sb = StringBuilder(text.length)
    for (ch in text) {
        when {
            ch == '\n' || ch == '\r' -> sb.append(ch)
            ch == '\t' -> sb.append(' ')
            // This branch runs before the UTF-8 check, so control bytes are stripped in both
            // modes.
            ch.code < 0x20 -> Unit // drops NUL/ESC/GS and every other control byte
            utf8 -> sb.append(ch)
            // The rupee sign is tested before the printable range because it lies outside ASCII
            // and would otherwise become '?'.
            ch == '₹' -> sb.append("Rs.")
            ch.code in 0x20..0x7E -> sb.append(ch)
            else -> sb.append('?')
        }
    }
    return sb.toString()
}

/** Greedy word wrap to [width] columns (long words are hard-split). */
fun wrapText(text: String, width: Int): List<String> {
    // A width of zero or less returns the text unchanged instead of looping forever on hard
    // splits.
    if (width <= 0) return listOf(text)
    if (text.isBlank()) return listOf("")
    val out = mutableListOf<String>()
    var line = StringBuilder()
    for (word in text.trim().split(Regex("\\s+"))) {
        var rest = word
        while (rest.length > width) {
            if (line.isNotEmpty()) { out.add(line.toString()); line = StringBuilder() }
            // Words longer than the width are cut into full-width pieces, and the remainder starts
            // or joins the next line.
            out.add(rest.substring(0, width)); rest = rest.substring(width)
        }
        if (rest.isEmpty()) continue
        if (line.isEmpty()) line.append(rest)
        else if (line.length + 1 + rest.length <= width) line.append(' ').append(rest)
        else { out.add(line.toString()); line = StringBuilder(rest) }
    }
    if (line.isNotEmpty()) out.add(line.toString())
    return out.ifEmpty { listOf("") }
}
