/*
 * Pairs each GST tab constant with its display label string.
 */
package com.lanvitra.app.ui.tax

enum class GstTab(val label: String) {
    GSTR1("GSTR-1"),
    GSTR3B("GSTR-3B"),
    GSTR9("GSTR-9"),
    GSTR9C("GSTR-9C"),
    IMS("IMS"),
    EINVOICES("E-Invoices")
}
