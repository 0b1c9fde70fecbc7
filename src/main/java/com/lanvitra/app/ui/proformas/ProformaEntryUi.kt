/*
 * Proforma display record with item rows; converted invoice fields default to null id and empty
 * number.
 */
package com.lanvitra.app.ui.proformas

data class ProformaEntryUi(
    val id: Long,
    val proformaNumber: String,
    val customerName: String,
    val status: String,
    val grandTotal: Double,
    val date: String,
    val items: List<ProformaItemUi>,
    val convertedInvoiceId: Long? = null,
    val convertedInvoiceNumber: String = ""
)
