package com.lanvitra.app.ui.purchasereturns

/** Lightweight supplier option. */
data class SupplierOption(val id: Long, val name: String)
