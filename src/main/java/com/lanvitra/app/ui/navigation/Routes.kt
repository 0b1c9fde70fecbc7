/*
 * Collects the navigation route strings as compile-time constants. Segments in braces are argument
 * placeholders that callers replace with a value before navigating.
 */
package com.lanvitra.app.ui.navigation

object Routes {
    const val LOGIN = "login"
    const val SIGNUP = "signup"
    const val DASHBOARD = "dashboard"
    const val POS = "pos"
    const val CUSTOMERS = "customers"
    const val INVOICES = "invoices"
    const val PRODUCTS = "products"
    const val PURCHASES = "purchases"
    const val SETTINGS = "settings"
    const val REPORTS = "reports"
    const val RETURNS = "returns"
    /**
     * The {invoiceId} segment must be replaced with an id before navigating, for example
     * edit_bill/7.
     */
    const val EDIT_BILL = "edit_bill/{invoiceId}"
    const val PRODUCTION = "production"
    const val EXPENSES = "expenses"
    const val DAILY_CLOSING = "daily_closing"
    const val ADD_CUSTOMER = "add_customer"
    /**
     * Shares the add_customer prefix with ADD_CUSTOMER and differs only by the {customerId}
     * segment, which CustomersEntry fills when editing.
     */
    const val ADD_CUSTOMER_WITH_ID = "add_customer/{customerId}"
    const val CUSTOMER_LEDGER = "customer_ledger/{customerId}"
    const val BUSINESS_SETTINGS = "business_settings"
    const val INVOICE_DETAIL = "invoice_detail/{invoiceId}"
    const val GST = "gst"
    const val ADD_PRODUCT = "add_product"
    /**
     * Pairs with ADD_PRODUCT in the same way, adding a {productId} segment.
     */
    const val ADD_PRODUCT_WITH_ID = "add_product/{productId}"
    const val VOICE_BILLING = "voice_billing"
    const val OCR_SCAN = "ocr_scan"
    const val NOTES = "notes"
    const val LOW_STOCK = "low_stock"
    const val STOCK = "stock"
    const val NOTIFICATIONS = "notifications"
    const val QUOTATIONS = "quotations"
    const val PROFORMAS = "proformas"
    const val PURCHASE_RETURNS = "purchase_returns"
    const val CREATE_RETURN = "create_return/{invoiceId}"
}
