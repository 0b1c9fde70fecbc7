/*
 * Pairs an invoice item with a return quantity, which defaults to zero.
 */
package com.lanvitra.app.ui.returns

import com.lanvitra.app.data.remote.dto.InvoiceItemDto

data class ReturnItemUi(
    val item: InvoiceItemDto,
    val returnQty: Double = 0.0
)
