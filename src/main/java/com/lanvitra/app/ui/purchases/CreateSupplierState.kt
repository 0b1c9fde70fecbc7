/*
 * State of the add-supplier form: name, phone, gstin and state text, plus visibility, saving and
 * error status.
 */
package com.lanvitra.app.ui.purchases

data class CreateSupplierState(
    val visible: Boolean = false,
    val name: String = "",
    val phone: String = "",
    val gstin: String = "",
    val state: String = "",
    val isSaving: Boolean = false,
    val error: String? = null,
)
