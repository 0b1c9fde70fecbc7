package com.lanvitra.app.ui.voice

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Single-shot singleton buffer that hands picked items and an optional notice over to whoever
 * consumes them next.
 */
@Singleton
class CartImportBuffer @Inject constructor() {

    data class PickedItem(
        val productId: Long?,
        val name: String,
        val quantity: Double,
        val unitPrice: Double? = null
    )

    private val _pending = MutableStateFlow<List<PickedItem>>(emptyList())
    val pending: StateFlow<List<PickedItem>> = _pending.asStateFlow()

    /**
     * There is no public flow for this value, so takeNotice is the only way to read it.
     */
    private val _notice = MutableStateFlow<String?>(null)

    /**
     * Replaces any staged list instead of appending to it, so staging an empty list has the same
     * effect as clearing.
     */
    fun setItems(items: List<PickedItem>) { _pending.value = items }
    fun setNotice(message: String) { _notice.value = message }

    /** Read the notice exactly once; it is cleared afterwards. */
    fun takeNotice(): String? {
        val v = _notice.value
        _notice.value = null
        return v
    }

    /** Consume the pending items; returns empty if nothing was staged. */
    fun takeItems(): List<PickedItem> {
        val v = _pending.value
        // The list is reset after reading, so a second call returns empty and collectors of
        // pending see an empty list.
        _pending.value = emptyList()
        return v
    }

    /**
     * Checks without consuming, so the staged items stay in place.
     */
    fun hasItems(): Boolean = _pending.value.isNotEmpty()
}
