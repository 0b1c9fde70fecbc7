/*
 * Holds one recorded expense ready for display, with pendingSync marking entries not yet synced,
 * which defaults to false.
 */
package com.lanvitra.app.ui.expenses

data class ExpenseEntryUi(
    val id: Long,
    val amount: Double,
    val description: String,
    val expenseDate: String,
    val paymentMethod: String,
    val category: String,
    val createdBy: String,
    val pendingSync: Boolean = false
)
