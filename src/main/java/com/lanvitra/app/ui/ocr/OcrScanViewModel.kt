package com.lanvitra.app.ui.ocr

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.ui.voice.CartImportBuffer
import com.lanvitra.app.util.FuzzyMatch
import com.lanvitra.app.util.isWeightUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ML Kit OCR over a captured invoice image; the text goes through
 * [OcrInvoiceParser].
 *
 * "Add to POS" parks the selected items in the shared [CartImportBuffer]:
 * each recognized line is fuzzy-matched against the local catalog; matched
 * lines are queued for the POS cart, unmatched ones are reported back by name.
 */
@HiltViewModel
class OcrScanViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val cartImportBuffer: CartImportBuffer,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OcrUiState())
    val uiState: StateFlow<OcrUiState> = _uiState.asStateFlow()

    /**
     * One recognizer serves every scan made through this ViewModel and is released in onCleared.
     */
    private val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    fun processImage(image: InputImage) {
        // Clearing error and info first stops a message from the previous scan showing next to the
        // new result.
        _uiState.value = _uiState.value.copy(isScanning = true, error = null, info = null)
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                val invoice = OcrInvoiceParser.parse(visionText.text)
                // The scan is rejected only when every field the parser can yield is empty or
                // zero. A bill with a total but no readable lines still counts as a result the
                // user can edit.
                val nothingUseful = invoice.items.isEmpty() && invoice.grandTotal == 0.0 && invoice.number.isEmpty() && invoice.gstin.isEmpty()
                if (nothingUseful) {
                    _uiState.value = _uiState.value.copy(
                        isScanning = false,
                        hasResult = false,
                        error = "No bill text found — hold steady, fill the frame, good light"
                    )
                    return@addOnSuccessListener
                }
                // Editable totals are held as strings so the user can correct them. Only the
                // parsed items replace the list; the selection comes from the parser.
                _uiState.value = _uiState.value.copy(
                    isScanning = false,
                    hasResult = true,
                    number = invoice.number, date = invoice.date, gstin = invoice.gstin, sellerName = invoice.sellerName,
                    subtotal = moneyStr(invoice.subtotal), taxTotal = moneyStr(invoice.taxTotal), grandTotal = moneyStr(invoice.grandTotal),
                    items = invoice.items,
                    info = "Found ${invoice.items.size} items" + if (invoice.grandTotal > 0) " • Total ${invoice.grandTotal}" else ""
                )
            }
            .addOnFailureListener { e ->
                _uiState.value = _uiState.value.copy(
                    isScanning = false,
                    error = "Scan failed: ${e.message ?: "unknown error"} — retry"
                )
            }
    }

    fun updateField(field: String, value: String) {
        val state = _uiState.value
        // Unknown field keys leave the state unchanged. GSTIN is upper-cased as it is typed.
        _uiState.value = when (field) {
            "number" -> state.copy(number = value)
            "date" -> state.copy(date = value)
            "gstin" -> state.copy(gstin = value.uppercase())
            "seller" -> state.copy(sellerName = value)
            "subtotal" -> state.copy(subtotal = value)
            "tax" -> state.copy(taxTotal = value)
            "grand" -> state.copy(grandTotal = value)
            else -> state
        }
    }

    /** Toggle line selection — what goes to the POS. */
    fun toggleItem(index: Int) {
        // A copy is edited and then published, so collectors see a new list instead of an in-place
        // change. Out-of-range indexes are ignored.
        val items = _uiState.value.items.toMutableList()
        if (index in items.indices) {
            val item = items[index]
            items[index] = item.copy(selected = !item.selected)
            _uiState.value = _uiState.value.copy(items = items)
        }
    }

    fun updateItemQty(index: Int, qty: Double) {
        val items = _uiState.value.items.toMutableList()
        if (index in items.indices) {
            // Qty 0 or less deselects the line and resets its quantity to 1.
            if (qty <= 0.0) items[index] = items[index].copy(quantity = 1.0, selected = false)
            else items[index] = items[index].copy(quantity = qty, selected = true)
            _uiState.value = _uiState.value.copy(items = items)
        }
    }

    fun clearError() { _uiState.value = _uiState.value.copy(error = null) }
    fun clearInfo() { _uiState.value = _uiState.value.copy(info = null) }
    fun reportError(message: String) { _uiState.value = _uiState.value.copy(error = message) }
    fun reportInfo(message: String) { _uiState.value = _uiState.value.copy(info = message) }

    fun reset() {
        _uiState.value = OcrUiState()
    }

    /**
     * Match the SELECTED lines to the catalog and park them in [CartImportBuffer]
     * for the POS cart, then report (matched, unmatchedNames). Weight-unit items
     * get at least 0.001 of the scanned quantity; other items at least 1.
     */
    fun confirmToPos(onDone: (matched: Int, unmatched: List<String>) -> Unit) {
        viewModelScope.launch {
            val selected = _uiState.value.items.filter { it.selected }
            // With nothing selected, the callback still runs once with zero and an empty list, so
            // the caller always gets an answer.
            if (selected.isEmpty()) { onDone(0, emptyList()); return@launch }
            // A failed catalog read is treated as an empty catalog, so every selected line comes
            // back unmatched instead of throwing.
            val products = try { productRepository.allProducts.first() } catch (e: Exception) { emptyList() }
            val pool = products.map { it.id to it.name }
            val byId = products.associateBy { it.id }
            val picked = ArrayList<CartImportBuffer.PickedItem>()
            val unmatched = ArrayList<String>()
            selected.forEach { line ->
                val top = FuzzyMatch.rank(line.name, pool).firstOrNull()
                // A line counts as matched only if its best catalog candidate scores at least 0.5;
                // a lower top score, or a top id missing from the catalog snapshot, sends the line
                // to the unmatched names.
                val match = if (top != null && top.third >= 0.5) byId[top.first] else null
                if (match == null) {
                    unmatched.add(line.name)
                } else {
                    // Weight-unit products keep fractional quantities down to 0.001, so 0.25 kg
                    // stays 0.25. Count items are raised to at least 1, so a parsed 0.5 becomes
                    // 1.0.
                    val qty = if (isWeightUnit(match.unit)) maxOf(0.001, line.quantity)
                    else maxOf(1.0, line.quantity)
                    picked.add(CartImportBuffer.PickedItem(productId = match.id, name = match.name, quantity = qty, unitPrice = null))
                }
            }
            // The buffer is written only when something matched, so an all-unmatched scan does not
            // replace items already parked for the POS.
            if (picked.isNotEmpty()) cartImportBuffer.setItems(picked)
            onDone(picked.size, unmatched)
        }
    }

    /**
     * Save the SELECTED lines as stock purchases: fuzzy-match each to a catalog
     * product, then adjust stock with a "purchase_in" movement at the scanned
     * quantity and price. Lines with no confident product match, or whose stock
     * adjustment fails, are reported as unmatched. Returns (added, unmatchedNames).
     */
    fun saveAsPurchase(onDone: (added: Int, unmatched: List<String>) -> Unit) {
        viewModelScope.launch {
            val selected = _uiState.value.items.filter { it.selected }
            // As in confirmToPos, an empty selection still calls onDone once.
            if (selected.isEmpty()) { onDone(0, emptyList()); return@launch }
            val products = try { productRepository.allProducts.first() } catch (e: Exception) { emptyList() }
            val pool = products.map { it.id to it.name }
            val byId = products.associateBy { it.id }
            var added = 0
            val unmatched = ArrayList<String>()
            selected.forEach { line ->
                val top = FuzzyMatch.rank(line.name, pool).firstOrNull()
                val product = if (top != null && top.third >= 0.5) byId[top.first] else null
                if (product == null) {
                    unmatched.add(line.name)
                } else {
                    // As in confirmToPos, weight-unit products keep fractional quantities down to
                    // 0.001; count items are raised to at least 1.
                    val qty = if (isWeightUnit(product.unit)) maxOf(0.001, line.quantity)
                    else maxOf(1.0, line.quantity)
                    // The unit price is preferred; when the price is not positive, the line amount
                    // divided by the quantity is used. If both are zero or negative, null is passed.
                    val price = line.price.takeIf { it > 0.0 } ?: line.amount.takeIf { it > 0.0 }?.div(qty)
                    val result = productRepository.adjustStock(
                        product.id,
                        qty,
                        "purchase_in",
                        price,
                        "Purchase scan"
                    )
                    // A failed stock adjustment is reported alongside unmatched names, so the
                    // caller cannot tell a missing product from a rejected movement.
                    if (result.isSuccess) added++ else unmatched.add(line.name)
                }
            }
            onDone(added, unmatched)
        }
    }

    /**
     * Zero shows as an empty field rather than "0". Whole values drop the decimal part, so 250.0
     * becomes "250", while 249.5 stays "249.5".
     */
    private fun moneyStr(v: Double): String =
        if (v == 0.0) "" else if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()

    private inline fun update(block: OcrUiState.() -> OcrUiState) {
        _uiState.value = _uiState.value.block()
    }

    override fun onCleared() {
        // Close errors are swallowed so that the parent's onCleared still runs.
        try { recognizer.close() } catch (_: Exception) {}
        super.onCleared()
    }
}
