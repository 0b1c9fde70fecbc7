package com.lanvitra.app.ui.production

/** One line sent for job work; quantity is the raw typed text. */
data class JobWorkLineUi(val productId: Long, val productName: String, val quantity: String)
