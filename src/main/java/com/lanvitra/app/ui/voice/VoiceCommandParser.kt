/*
 * Turns a spoken shopping transcript, in Latin or Devanagari script, into either a bill command or
 * a list of quantity, unit and name items, and matches those names to catalogue products. Text
 * first passes through normalizeTranscript, which swaps whole Devanagari tokens and digits for the
 * Latin forms the tables below use. detectCommand tests checkout, clear and remove phrases in that
 * order. Only if none of those returns does it split the transcript with splitSegments and parse
 * each piece with parseSegment. resolve is a separate later step: it takes those parsed items plus
 * the product list and sorts each item into auto-accepted, candidate-pick or unmatched by fuzzy
 * score. All state is read-only lookup tables, so calls share nothing mutable.
 */
package com.lanvitra.app.ui.voice

import com.lanvitra.app.data.local.entity.ProductEntity
import com.lanvitra.app.util.FuzzyMatch

/**
 * The Voice Add Engine parser. Pure and on-device.
 *
 * Dictionaries are grouped by concern so they stay easy to extend: numbers,
 * quantity/unit tokens, command phrases, and the domestic name-alias map
 * (Hindi/colloquial → catalogue vocabulary).
 *
 * Grammar it handles, all combinations of:
 *   [quantity] [unit] <product name> [aur | and] ...
 *   "2 kg sugar" "do litre doodh" "one dozen eggs" "half kg dal" "chai patti" …
 */
object VoiceCommandParser {

    /**
     * Word numbers are exact whole-token lookups and are never combined, so "twenty five sugar"
     * gives quantity 20.0 and the name "five sugar".
     */
    private val EN_NUMBERS = mapOf(
        "zero" to 0.0, "one" to 1.0, "two" to 2.0, "three" to 3.0, "four" to 4.0,
        "five" to 5.0, "" to 6.0, "seven" to 7.0, "eight" to 8.0, "nine" to 9.0,
        "" to 10.0, "eleven" to 11.0, "twelve" to 12.0, "thirteen" to 13.0,
        "fourteen" to 14.0, "fifteen" to 15.0, "sixteen" to 16.0, "seventeen" to 17.0,
        "eighteen" to 18.0, "nineteen" to 19.0, "twenty" to 20.0, "thirty" to 30.0,
        "forty" to 40.0, "fifty" to 50.0, "sixty" to 60.0, "seventy" to 70.0,
        "eighty" to 80.0, "ninety" to 90.0, "hundred" to 100.0
    )

    /**
     * Several spellings share one value, e.g. both "chaar" and "char" give 4.0, so either
     * transcription is accepted.
     */
    private val HI_NUMBERS = mapOf(
        "shunya" to 0.0, "" to 1.0, "" to 2.0, "teen" to 3.0,
        "chaar" to 4.0, "char" to 4.0, "paanch" to 5.0, "panch" to 5.0,
        "chhah" to 6.0, "" to 6.0, "chhe" to 6.0, "saat" to 7.0,
        "aath" to 8.0, "" to 8.0, "" to 9.0, "" to 9.0,
        "" to 10.0, "" to 10.0, "" to 11.0, "baarah" to 12.0,
        "barah" to 12.0, "terah" to 13.0, "chaudah" to 14.0,
        "pandrah" to 15.0, "solah" to 16.0, "satrah" to 17.0,
        "atharah" to 18.0, "athara" to 18.0, "unnis" to 19.0,
        "bees" to 20.0, "vees" to 20.0, "tees" to 30.0, "tiss" to 30.0,
        "chaalis" to 40.0, "pachaas" to 50.0, "saath" to 60.0, "sattar" to 70.0,
        "assi" to 80.0, "nabbe" to 90.0, "" to 100.0
    )

    /** Special quantity tokens (word or unit-of-measure). */
    private val SPECIAL_QTY = mapOf(
        "" to 0.5, "" to 0.5, "adha" to 0.5, "half" to 0.5,
        "dedh" to 1.5, "dozen" to 12.0, "darjan" to 12.0,
        "pair" to 2.0, "joda" to 2.0, "jodi" to 2.0, "single" to 1.0
    )

    /** Digits: Devanagari → ASCII. */
    private val DEVANAGARI_DIGITS = mapOf(
        '०' to '0', '१' to '1', '२' to '2', '३' to '3', '४' to '4',
        '५' to '5', '६' to '6', '७' to '7', '८' to '8', '९' to '9'
    )

    /** Devanagari word tokens (whole-token match, normalized) → canonical Latin
     *  tokens already understood by the parser. */
    private val DEVANAGARI_WORDS = mapOf(
        "" to "shunya", "" to "", "" to "",
        "" to "teen", "" to "chaar", "" to "paanch", "" to "panch",
        "" to "chhah", "" to "chhah", "" to "saat", "" to "aath",
        "" to "", "" to "", "" to "",
        "" to "barah", "" to "terah", "" to "chaudah",
        "" to "pandrah", "" to "solah", "" to "satrah",
        "" to "atharah", "" to "unnis", "" to "bees",
        "" to "tees", "" to "chaalis", "" to "pachaas",
        "" to "saath", "" to "sattar", "" to "assi",
        "" to "nabbe", "" to "", "" to "",
        "" to "dedh", "" to "dedh", "" to "darjan",
        "" to "joda", "" to "jodi",
        "" to "kilo", "" to "gram", "" to "litre", "" to "",
        "" to "piece", "" to "packet", "" to "dabba", "" to "meter",
        "" to "bottle", "" to "cheeni", "" to "shakkar",
        "" to "doodh", "" to "anda", "" to "ande", "" to "chawal",
        "" to "atta", "" to "maida", "" to "", "" to "namak", "" to "namkeen",
        "" to "chai", "" to "patti", "" to "aloo", "" to "",
        "" to "tamatar", "" to "makkhan", "" to "", "" to "sabun",
        "" to "biscuit", "" to "bread", "" to "paneer", "" to "",
        "" to "besan", "" to "", "" to "haldi",
        "" to "mirch", "" to "jeera", "" to "dhania", "" to "sarson",
        "" to "bill", "" to "banao", "" to "bana", "" to "", "" to "karo",
        "" to "total", "" to "batao", "" to "", "" to "",
        "" to "checkout", "" to "payment", "" to "paisa",
        "" to "", "" to "hisab", "" to "", "" to "",
        "" to "hatao", "" to "hata",
        "" to "nikalo", "" to "nikal", "" to ""
    )

    /** Unit words (incl. Hindi) + pack terms → canonical unit. */
    private val UNITS = mapOf(
        "" to setOf("", "kilo", "kilos", "kilogram", "kilograms"),
        "" to setOf("", "", "", "", ""),
        "" to setOf("", "", "litre", "litres", "liter", "liters", "litter"),
        "" to setOf("", "millilitre", "milliliter"),
        "" to setOf("", "", "piece", "pieces", "peese", "piss", "",
            "", "number", "nabar"),
        "packet" to setOf("packet", "packets", "pack", "packs", "pouch"),
        "box" to setOf("box", "boxes", "dabba", "dibba"),
        "dozen" to setOf("dozen", "darjan"),
        "" to setOf("meter", "meters", "metre", "metres", ""),
        "bottle" to setOf("bottle", "bottles", "botal")
    )
    /**
     * Flattens UNITS into token-to-canonical-unit pairs. The extra map is joined with +, so on a
     * key clash its entries replace those from UNITS.
     */
    private val UNIT_LOOKUP = UNITS.flatMap { (canon, tokens) ->
        tokens.map { it to canon }
    }.toMap() + mapOf(
        "pair" to "", "joda" to "", "jodi" to "", "single" to ""
    )

    /**
     * detectCommand matches these as space-bounded words. Checkout is tried before clear, so a
     * transcript holding both "total" and "cancel" becomes Checkout.
     */
    private val CHECKOUT_PHRASES = listOf(
        "bill banao", "bill bana", "bill bana do", "", "bill karo",
        "total karo", "total batao", "total", "done", "",
        "hogaya", "checkout", "payment karo", "payment", "paisa lo",
        "paise lo", "hisab karo"
    )
    /**
     * Only consulted once no checkout phrase has matched.
     */
    private val CLEAR_PHRASES = listOf(
        "clear", "", "", "cancel karo", "cancel", "",
        "new bill", "dobara", "phir se"
    )
    /**
     * A remove phrase may sit anywhere in the transcript; the rest of the text becomes the item
     * query.
     */
    private val REMOVE_PHRASES = listOf(
        "hatao", "hata do", "nikalo", "", "nikal do", "remove",
        "delete"
    )

    // ---- Domestic name aliases: spoken/Hindi → catalogue vocabulary ---------
    private val NAME_ALIASES = mapOf(
        "cheeni" to "sugar", "shakkar" to "sugar", "chini" to "sugar",
        "doodh" to "milk", "" to "milk", "anda" to "", "ande" to "",
        "anday" to "", "chawal" to "rice", "chaval" to "rice",
        "atta" to "flour", "aata" to "flour", "maida" to "flour",
        "" to "", "sarson" to "mustard oil", "namak" to "salt",
        "namkeen" to "namkeen", "chai" to "", "chaay" to "",
        "chay" to "", "patti" to "", "aloo" to "potato",
        "" to "potato", "" to "onion", "" to "onion",
        "" to "onion", "tamatar" to "tomato", "tamater" to "tomato",
        "makkhan" to "butter", "" to "curd", "sabun" to "soap",
        "surf" to "detergent", "biscuit" to "biscuit", "biskit" to "biscuit",
        "bread" to "bread", "double roti" to "bread", "paneer" to "paneer",
        "" to "", "daal" to "", "besan" to "besan", "" to "",
        "rawa" to "", "haldi" to "turmeric", "mirch" to "chilli",
        "jeera" to "cumin", "dhania" to "coriander", "chini" to "sugar"
    )

    // ---- Public API ---------------------------------------------------------

    fun normalizeTranscript(raw: String): String {
        // Whole Devanagari word tokens → canonical Latin tokens, otherwise map
        // Devanagari digits → ASCII; then lowercase and clean up.
        val mapped = raw.split(Regex("")).joinToString(" ") { tok ->
            val t = tok.trim(*charArrayOf())
            // A token found whole in DEVANAGARI_WORDS is swapped for its Latin form. Otherwise
            // each character goes through DEVANAGARI_DIGITS, so "२" becomes "2" while other
            // characters pass through unchanged.
            DEVANAGARI_WORDS[t] ?: t.map { DEVANAGARI_DIGITS[it] ?: it }.joinToString("")
        }
        // Lowercasing runs after the mapping, so both mapped and typed Latin text meet the
        // lowercase dictionary keys.
        return mapped.lowercase()
            .replace(Regex(""), " ")
            .trim()
    }

    /** Split a transcript into per-item segments at connector words (aur/and/plus/...). */
    fun splitSegments(transcript: String): List<String> {
        // Commas are deleted rather than used as separators, so "sugar, milk" stays one segment
        // and parses as the single name "sugar milk".
        val norm = normalizeTranscript(transcript)
            .replace(",", "")
            .replace(Regex(""), " ")
            .trim()
        // A connector splits only when it has whitespace on both sides. For example, "2 kilo sugar
        // aur 1 litre milk" gives ["2 kilo sugar", "1 litre milk"], while a leading or trailing
        // "aur" stays inside its segment.
        return norm.split(Regex("\\s+(aur|and|plus|tatha|tase?h?|ke\\s+saath)\\s+"))
            .map { it.trim().trim(*charArrayOf()) }
            .filter { it.isNotEmpty() }
    }

    fun detectCommand(transcript: String): VoiceCommand {
        // The padding lets the " $it " test find a phrase at the very start or end of the text as
        // a whole word.
        val t = " " + normalizeTranscript(transcript) + " "
        // Any checkout word wins over item text, e.g. "total 2 kilo sugar" returns Checkout and
        // adds nothing.
        if (CHECKOUT_PHRASES.any { t.contains(" $it ") || t.trim() == it })
            return VoiceCommand.Checkout
        if (CLEAR_PHRASES.any { t.contains(" $it ") || t.trim() == it })
            return VoiceCommand.ClearBill
        for (phrase in REMOVE_PHRASES) {
            if (t.contains(" $phrase ") || t.trim() == phrase || t.trim().startsWith("$phrase ") || t.trim().endsWith(" $phrase")) {
                // Every occurrence of the phrase is blanked out, so "sugar hatao" leaves the query
                // "sugar".
                val query = t.replace(phrase, " ").replace(Regex(""), " ").trim()
                // If nothing is left, e.g. "hatao" alone, the loop tries the next remove phrase
                // and may fall through to item parsing.
                if (query.isNotEmpty()) return VoiceCommand.RemoveItem(query)
            }
        }
        // Starts again from the raw transcript. Segments without any name token come back null and
        // are dropped.
        val items = splitSegments(transcript).mapNotNull { parseSegment(it) }
        // Unknown only when no segment yielded a name.
        return if (items.isEmpty()) VoiceCommand.Unknown else VoiceCommand.AddItems(items)
    }

    /** Parse a single item segment → tokens → quantity/unit/name. */
    fun parseSegment(segment: String): ParsedVoiceItem? {
        // Normalises again, so this method can also be called directly on raw text.
        val tokens = normalizeTranscript(segment)
            .replace(Regex(""), " ")
            .replace(Regex(""), " ").trim()
            .split(" ")
            .filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return null

        // Quantity and unit are each filled at most once, by the first token that qualifies.
        var quantity: Double? = null
        var unit: String? = null
        val nameTokens = ArrayList<String>()

        for (tok in tokens) {
            // After a quantity is set, later number tokens fall through, so "2 kilo 5 sugar" gives
            // 2.0 and the name "5 sugar".
            if (quantity == null) {
                val num = parseNumberToken(tok)
                if (num != null) { quantity = num; continue }
            }
            if (unit == null) {
                val u = UNIT_LOOKUP[tok]
                if (u != null) {
                    unit = u
                    // Multiplies an earlier quantity: "two dozen eggs" gives 2.0 × 12 = 24.0 and
                    // "half dozen" gives 6.0. A leading "dozen" is caught first by
                    // parseNumberToken through SPECIAL_QTY, so "dozen eggs" gives 12.0 with no
                    // unit.
                    if (u == "dozen") quantity = (quantity ?: 1.0) * 12.0
                    continue
                }
            }
            // Every token that is neither the first quantity nor the first unit joins the name,
            // keeping its order.
            nameTokens.add(tok)
        }

        val rawQuery = nameTokens.joinToString(" ").trim()
        if (rawQuery.isEmpty()) return null
        // A missing quantity defaults to 1.0; the unit stays null when none was spoken.
        return ParsedVoiceItem(rawQuery = rawQuery, quantity = quantity ?: 1.0, unit = unit)
    }

    /** Resolve parsed items against the local catalogue. Each query is also
     *  tried through NAME_ALIASES; the stronger ranking is kept. */
    fun resolve(items: List<ParsedVoiceItem>, products: List<ProductEntity>):
            Pair<List<ResolvedVoiceItem>, List<String>> {
        val resolved = ArrayList<ResolvedVoiceItem>()
        val unmatched = ArrayList<String>()
        // Pairs each id with its name, the form FuzzyMatch.rank is given here.
        val catalog = products.map { it.id to it.name }

        for (item in items) {
            // The alias lookup uses the whole query, so "cheeni" also tries "sugar" but "white
            // cheeni" gets no alias.
            val queries = listOf(item.rawQuery) + listOfNotNull(NAME_ALIASES[item.rawQuery])
            var best: List<Triple<Long, String, Double>> = emptyList()
            // Only a strictly higher top score replaces the current best. On a tie the raw query's
            // ranking is kept, and if every top score is 0.0 the item ends up unmatched.
            var bestScore = 0.0
            // Prefer whichever search produced the stronger top hit.
            for (q in queries) {
                val ranked = FuzzyMatch.rank(q, catalog).take(MAX_CANDIDATES)
                val top = ranked.firstOrNull()?.third ?: 0.0
                if (top > bestScore) {
                    bestScore = top
                    best = ranked
                }
            }
            // Maps ranked ids back to entities; ids with no product are dropped by mapNotNull.
            val byId = products.associateBy { it.id }
            val cands = best.filter { it.third >= CANDIDATE_SCORE }
                .mapNotNull { byId[it.first] }
            val top = best.firstOrNull()
            // A top score of 0.60 auto-adds with the product set. A top score of 0.40 adds with a
            // null product and the candidates for picking. A top score of 0.20 goes to unmatched.
            if (top != null && top.third >= AUTO_ACCEPT_SCORE) {
                resolved.add(ResolvedVoiceItem(item.rawQuery, item.quantity, item.unit, byId[top.first],
                    cands, top.third))
            } else if (cands.isNotEmpty()) {
                resolved.add(ResolvedVoiceItem(item.rawQuery, item.quantity, item.unit, null,
                    cands, bestScore))
            } else {
                unmatched.add(item.rawQuery)
            }
        }
        // The first list holds items to show; the second holds raw queries that had no candidate
        // at all.
        return resolved to unmatched
    }

    // ---- Internals ----------------------------------------------------------

    private fun parseNumberToken(tok: String): Double? {
        // Plain numerals such as "2" or "1.5" are tried before any word table.
        tok.toDoubleOrNull()?.let { return it }
        EN_NUMBERS[tok]?.let { return it }
        HI_NUMBERS[tok]?.let { return it }
        SPECIAL_QTY[tok]?.let { return it }
        // "1/2" gives 0.5 and "3/4" gives 0.75. A zero denominator or more than one slash yields
        // null, so the token is tried as a unit or kept in the name.
        if (tok.contains("/")) {  // "1/2"
            val parts = tok.split("/")
            if (parts.size == 2) {
                val n = parts[0].toDoubleOrNull()
                val d = parts[1].toDoubleOrNull()
                if (n != null && d != null && d != 0.0) return n / d
            }
        }
        return null
    }

    // ---- Thresholds ------------------------------------------------------------

    /** Top candidate score at or above this auto-adds. */
    const val AUTO_ACCEPT_SCORE = 0.55

    /** Below AUTO_ACCEPT but at/above this → show a candidate picker. */
    const val CANDIDATE_SCORE = 0.32

    /**
     * Each ranking is cut to this many entries before scoring, so the picker gets at most three
     * candidates.
     */
    const val MAX_CANDIDATES = 3
}
