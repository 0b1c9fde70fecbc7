/*
 * Holds one expense dialog's state: whether it shows, the amount as unparsed text, chosen category
 * id and name, payment method (default "cash"), saving flag and error.
 */
package com.lanvitra.app.ui.expenses

data class ExpenseDialogState(
    val visible: Boolean = false,
    val amount: String = "",
    val description: String = "",
    val categoryId: Long? = null,
    val categoryName: String = "",
    val paymentMethod: String = "cash",
    val isSaving: Boolean = false,
    val error: String? = null
)
