package com.lanvitra.app.data.location

/** A position in decimal degrees (WGS84). */
data class LocationFix(
    val latitude: Double,
    val longitude: Double
)
