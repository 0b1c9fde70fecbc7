package com.lanvitra.app.util

// Units sold by weight or volume (incl. the traditional paav/ser/man), whose quantities may be
// fractional.
private val WEIGHT_UNITS = setOf(
    "kg", "kgs", "kilo", "kilos", "kilogram", "g", "gm", "gms", "gram", "grams",
    "l", "ltr", "liter", "litre", "litres", "liters", "ml", "paav", "ser", "man",
)

/** True for a weight/volume unit (case and spaces ignored); null or blank is not one. */
fun isWeightUnit(unit: String?): Boolean = unit?.trim()?.lowercase() in WEIGHT_UNITS
