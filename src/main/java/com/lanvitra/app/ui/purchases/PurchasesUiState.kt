/*
 * Holds the purchases screen's state as one immutable value: bill and supplier lists, loading and
 * paging flags, one search string for each list, and nested state for creating, deleting and
 * paying. The defaults describe an empty, unloaded screen.
 */
package com.lanvitra.app.ui.purchases

/**
 * As a data class, it can be changed with copy(), which replaces chosen fields and keeps the rest.
 */
data class PurchasesUiState(
    val isLoading: Boolean = false,
    val loaded: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val bills: List<PurchaseBillUi> = emptyList(),
    val suppliers: List<SupplierUi> = emptyList(),
    val tab: Int = 0,
    val billSearch: String = "",
    val supplierSearch: String = "",
    val createBill: CreateBillState = CreateBillState(),
    val createSupplier: CreateSupplierState = CreateSupplierState(),
    val deleteConfirm: PurchaseBillUi? = null,
    val paySupplier: PaySupplierState = PaySupplierState(),
    val paymentHistory: PaymentHistoryState = PaymentHistoryState()
)
