package com.lanvitra.app.data.local.entity

/**
 * One payment of a (split) bill, as stored in the "payments" array of a queued invoice. Not a
 * Room entity. Fields follow the POS PaymentEntry; every parameter has a default, so Gson builds
 * it through the no-argument constructor.
 */
data class PaymentEntity(
    val method: String = "cash",
    val amount: Double = 0.0,
    val reference: String = "",
    val points: Int = 0
)
