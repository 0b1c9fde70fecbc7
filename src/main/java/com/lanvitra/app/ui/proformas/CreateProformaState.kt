/*
 * Immutable form state; defaults give a hidden empty form, not saving, with no error.
 */
package com.lanvitra.app.ui.proformas

data class CreateProformaState(
    val visible: Boolean = false,
    val customerName: String = "",
    val productQuery: String = "",
    val lines: List<ProformaLineUi> = emptyList(),
    val isSaving: Boolean = false,
    val error: String? = null
)
