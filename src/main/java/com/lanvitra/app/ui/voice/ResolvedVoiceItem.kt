package com.lanvitra.app.ui.voice

import com.lanvitra.app.data.local.entity.ProductEntity

/** A parsed item mapped to a catalogue product, with alternative candidates and a match confidence. */
data class ResolvedVoiceItem(
    val query: String,
    val quantity: Double,
    val unit: String?,
    val product: ProductEntity?,
    val candidates: List<ProductEntity> = emptyList(),
    val confidence: Double = 0.0,
    val selectedIndex: Int = -1
) {
    /** The direct match if there is one, otherwise the candidate at [selectedIndex]. */
    val selectedProduct: ProductEntity? get() = product ?: candidates.getOrNull(selectedIndex)
}
