/*
 * Drives a purchases screen from one immutable PurchasesUiState held in a StateFlow, covering a
 * paged list of purchase bills, a supplier list, four dialogs (create bill, add supplier, pay
 * supplier, payment history) and a delete confirmation. Every change copies the current state and
 * replaces it whole, so fields not named in a copy keep their values. Each submit first sets
 * isSaving, which makes repeat submits and closing the dialog return early, then calls ApiService
 * in viewModelScope. On success the dialog state is reset, a message is posted and the affected
 * lists are reloaded. On failure the draft stays, with an error taken from the server's JSON
 * "error" field when parseError can read it.
 */
package com.lanvitra.app.ui.purchases

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.PurchaseBillDto
import com.lanvitra.app.data.remote.dto.SupplierDto
import com.lanvitra.app.data.remote.dto.SupplierPaymentDto
import com.lanvitra.app.data.repository.ProductRepository
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Purchases: purchase bills and suppliers.
 */
@HiltViewModel
class PurchasesViewModel @Inject constructor(
    private val apiService: ApiService,
    private val productRepository: ProductRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; every writer reads the current value and stores a copy,
     * and the UI observes uiState.
     */
    private val _uiState = MutableStateFlow(PurchasesUiState())
    val uiState: StateFlow<PurchasesUiState> = _uiState.asStateFlow()

    /** (serverId, name, costPrice) of the active local products. */
    private var allProducts: List<Triple<Long, String, Double>> = emptyList()

    /**
     * Three separate coroutines start here, and their completion order is not fixed; only the bill
     * load touches isLoading.
     */
    init {
        refreshBills()
        refreshSuppliers()
        loadProducts()
    }

    private fun loadProducts() {
        // One-shot snapshot of the local product list for the bill
        // product picker; on failure the picker is left empty.
        viewModelScope.launch {
            // The assignment happens only once first() returns, so until then billProductResults
            // works from an empty list. The filter has already dropped null serverIds, so the 0L
            // fallback is not reached.
            allProducts = try {
                productRepository.allProducts.first()
                    .filter { it.serverId != null && it.isActive }
                    .map { Triple(it.serverId ?: 0L, it.name, it.costPrice) }
            } catch (_: Exception) {
                // The empty list stays until loadProducts runs again, which submitBill does after
                // a successful purchase.
                emptyList()
            }
        }
    }

    /**
     * This is the number of the last page merged into bills. It is reset to 1 only by a successful
     * refresh and raised only after a successful next-page load, so a failed page is requested
     * again with the same number.
     */
    private var billsPage = 1

    fun refreshBills() {
        viewModelScope.launch {
            // While isLoading is true, loadMoreBills returns at its guard, so no page can be
            // appended during a full reload.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                // The request is always for page 1 with a page size of 100, and the result
                // replaces the list rather than appending to it.
                val response = apiService.getPurchaseBills(1, 100)
                if (response.isSuccessful) {
                    val body = response.body()
                    billsPage = 1
                    // hasMore follows the presence of a next link. For example, a non-null next
                    // here makes the following loadMoreBills ask for page 2.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loaded = true,
                        bills = body?.results.orEmpty().map { it.toUi() },
                        hasMore = body?.next != null,
                    )
                } else {
                    // loaded becomes true even on failure, so the UI can tell an error apart from
                    // a load that has not happened yet. The earlier bills and billsPage are kept.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loaded = true,
                        error = "Could not load purchase bills (HTTP ${response.code()})",
                    )
                }
            } catch (e: Exception) {
                // Network and parsing exceptions end the same way as an HTTP failure, using the
                // exception message when one exists.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    loaded = true,
                    error = e.message ?: "Could not load purchase bills",
                )
            }
        }
    }

    /** Append the next page of bills. */
    fun loadMoreBills() {
        // The guard blocks overlapping page loads, loads during a full refresh, and any request
        // once the last page has been reached.
        val state = _uiState.value
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            try {
                // After a refresh billsPage is 1, so this asks for page 2; only a success below
                // moves billsPage to 2.
                val response = apiService.getPurchaseBills(billsPage + 1, 100)
                if (response.isSuccessful) {
                    billsPage += 1
                    val body = response.body()
                    // New rows go after the existing ones, so pages stay in the order they were
                    // fetched.
                    _uiState.value = _uiState.value.copy(
                        isLoadingMore = false,
                        bills = _uiState.value.bills +
                            body?.results.orEmpty().map { it.toUi() },
                        hasMore = body?.next != null,
                    )
                } else {
                    // A failed page only clears the flag. hasMore is unchanged, so the same page
                    // can be tried again.
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                }
            } catch (_: Exception) {
                _uiState.value = _uiState.value.copy(isLoadingMore = false)
            }
        }
    }

    fun refreshSuppliers() {
        viewModelScope.launch {
            // Failures are ignored; the current supplier list stays.
            try {
                // Only the first page of up to 100 suppliers is requested, and on success the
                // result replaces the whole list.
                val response = apiService.getSuppliers(1, 100)
                if (response.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        suppliers = response.body()?.results.orEmpty().map { it.toUi() },
                    )
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The balance arrives as text; a value that cannot be parsed shows as 0.0 rather than causing
     * an error.
     */
    private fun SupplierDto.toUi() = SupplierUi(
        id = id,
        name = name,
        phone = phone,
        gstin = gstin,
        state = state,
        currentBalance = currentBalance.toDoubleOrNull() ?: 0.0,
    )

    /**
     * Every amount field is parsed on its own, so one bad string becomes 0.0 while the others keep
     * their values.
     */
    private fun PurchaseBillDto.toUi() = PurchaseBillUi(
        id = id,
        billNumber = billNumber,
        billDate = billDate,
        supplierName = supplierName,
        supplierGstin = supplierGstin,
        taxable = taxableAmount.toDoubleOrNull() ?: 0.0,
        igst = igst.toDoubleOrNull() ?: 0.0,
        cgst = cgst.toDoubleOrNull() ?: 0.0,
        sgst = sgst.toDoubleOrNull() ?: 0.0,
        total = total.toDoubleOrNull() ?: 0.0,
        stockUpdated = stockUpdated,
    )

    // ── Search / tabs ────────────────────────────────────────────────
    fun setTab(index: Int) {
        // Only tabs 0 and 1 exist; any other index is ignored.
        if (index in 0..1) _uiState.value = _uiState.value.copy(tab = index)
    }

    fun setBillSearch(value: String) {
        // The raw text is stored, capped at 100 characters, and trimmed only when filtering.
        _uiState.value = _uiState.value.copy(billSearch = value.take(100))
    }

    fun setSupplierSearch(value: String) {
        _uiState.value = _uiState.value.copy(supplierSearch = value.take(100))
    }

    /**
     * The result is computed on each call from the current state and is not itself a flow, so
     * callers must call again after uiState emits. Matching ignores case and covers only the pages
     * loaded so far.
     */
    fun filteredBills(): List<PurchaseBillUi> {
        val s = _uiState.value
        val q = s.billSearch.trim()
        if (q.isEmpty()) return s.bills
        return s.bills.filter {
            it.billNumber.contains(q, true) ||
                it.supplierName.contains(q, true) ||
                it.supplierGstin.contains(q, true)
        }
    }

    /**
     * Matching works like filteredBills but on name, phone and GSTIN, and only covers the
     * suppliers already fetched.
     */
    fun filteredSuppliers(): List<SupplierUi> {
        val s = _uiState.value
        val q = s.supplierSearch.trim()
        if (q.isEmpty()) return s.suppliers
        return s.suppliers.filter {
            it.name.contains(q, true) ||
                it.phone.contains(q, true) ||
                it.gstin.contains(q, true)
        }
    }

    // ── Create purchase bill ─────────────────────────────────────────
    fun openCreateBill() {
        // A new CreateBillState throws away any earlier draft.
        _uiState.value = _uiState.value.copy(createBill = CreateBillState(visible = true))
    }

    fun closeCreateBill() {
        // Closing is refused while saving, so the pending request's result still lands in the open
        // dialog.
        if (_uiState.value.createBill.isSaving) return
        _uiState.value = _uiState.value.copy(createBill = CreateBillState())
    }

    fun selectSupplier(id: Long, name: String) {
        // Choosing a supplier clears the "Choose a supplier" error.
        updateCreateBill { it.copy(supplierId = id, supplierName = name, error = null) }
    }

    fun setBillNumber(value: String) {
        updateCreateBill { it.copy(billNumber = value.take(100)) }
    }

    fun setBillNotes(value: String) {
        updateCreateBill { it.copy(notes = value.take(500)) }
    }

    fun setBillProductQuery(value: String) {
        updateCreateBill { it.copy(productQuery = value.take(100)) }
    }

    /** Local product matches for the bill picker (8 cap; excludes lines). */
    fun billProductResults(): List<Triple<Long, String, Double>> {
        val query = _uiState.value.createBill.productQuery.trim()
        // Lines already on the bill are removed before the 8 cap, so up to 8 other matches show.
        val inCart = _uiState.value.createBill.lines.map { it.productId }.toSet()
        val pool = allProducts.filter { it.first !in inCart }
        // With an empty query the first 8 products of the pool are returned. With the query "tea",
        // only names containing "tea" in any case are kept, and at most 8 of them.
        return if (query.isEmpty()) pool.take(8)
        else pool.filter { it.second.contains(query, true) }.take(8)
    }

    /** Add picked product defaulting cost to its local costPrice. */
    fun addBillProduct(productId: Long, name: String, costPrice: Double) {
        // A new line starts at quantity 1.0, and clearing the query resets the picker for the next
        // search.
        updateCreateBill {
            it.copy(
                lines = it.lines + PurchaseLineUi(productId, name, 1.0, costPrice),
                productQuery = "",
                error = null,
            )
        }
    }

    fun setBillLineQuantity(index: Int, quantity: Double) {
        // A zero or negative quantity is ignored, and the line keeps its earlier value.
        if (quantity <= 0) return
        updateCreateBill {
            // A stale index leaves the draft unchanged instead of throwing.
            if (index !in it.lines.indices) return@updateCreateBill it
            val lines = it.lines.toMutableList()
            lines[index] = lines[index].copy(quantity = quantity)
            it.copy(lines = lines, error = null)
        }
    }

    fun setBillLineCost(index: Int, cost: String) {
        // Everything except digits and dots is removed before parsing, so "₹1,250.50" becomes
        // 1250.5. Text such as "1.2.3" or "" fails to parse, and the call returns without changing
        // anything. A minus sign is always removed, so the cost cannot turn negative here.
        val value = cost.filter { c -> c.isDigit() || c == '.' }.toDoubleOrNull() ?: return
        updateCreateBill {
            if (index !in it.lines.indices) return@updateCreateBill it
            val lines = it.lines.toMutableList()
            lines[index] = lines[index].copy(unitCost = value)
            it.copy(lines = lines, error = null)
        }
    }

    /** Formatted cost seed for a per-line cost field. */
    fun billLineCostText(index: Int): String {
        val lines = _uiState.value.createBill.lines
        if (index !in lines.indices) return ""
        val c = lines[index].unitCost
        // For example, 120.0 gives "120" and 99.5 gives "99.5".
        return if (c == c.toLong().toDouble()) c.toLong().toString() else c.toString()
    }

    fun removeBillLine(index: Int) {
        updateCreateBill {
            if (index !in it.lines.indices) return@updateCreateBill it
            // Later lines move down one index, so the UI must read indices from the new state.
            it.copy(lines = it.lines.toMutableList().apply { removeAt(index) })
        }
    }

    /** Taxable preview: sum of quantity × unit cost over all lines. */
    fun billTaxableTotal(): Double =
        _uiState.value.createBill.lines.sumOf { it.quantity * it.unitCost }

    private fun updateCreateBill(
        transform: (CreateBillState) -> CreateBillState,
    ) {
        // All create-bill edits pass through here, applying the transform to the current draft and
        // writing the whole state.
        _uiState.value = _uiState.value.copy(createBill = transform(_uiState.value.createBill))
    }

    fun submitBill() {
        // The request is built from this snapshot, so edits made after the tap are not sent.
        val draft = _uiState.value.createBill
        if (draft.isSaving) return
        // Checks run with the supplier first, so at most one error is shown at a time.
        when {
            draft.supplierId == null -> {
                updateCreateBill { it.copy(error = "Choose a supplier") }; return
            }
            draft.lines.isEmpty() -> {
                updateCreateBill { it.copy(error = "Add at least one product") }; return
            }
        }
        // isSaving is set before the coroutine starts, so a second tap returns at the guard above.
        updateCreateBill { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                // Each line becomes one map keyed product_id, quantity and unit_cost, using the
                // edited quantity and cost.
                val items = draft.lines.map { l ->
                    mutableMapOf(
                        "product_id" to l.productId,
                        "quantity" to l.quantity,
                        "unit_cost" to l.unitCost
                    )
                }
                val body = mutableMapOf<String, Any?>(
                    "supplier_id" to draft.supplierId,
                    "items" to items
                )
                // Optional fields are sent trimmed, and only when they are not blank.
                if (draft.billNumber.isNotBlank()) body["bill_number"] = draft.billNumber.trim()
                if (draft.notes.isNotBlank()) body["notes"] = draft.notes.trim()

                val resp = apiService.createPurchaseBill(body)
                if (!resp.isSuccessful) {
                    // A body that is empty or not JSON makes parseError return null, which leads
                    // to the HTTP-code message.
                    val err = resp.errorBody()?.string().orEmpty()
                    updateCreateBill {
                        it.copy(
                            isSaving = false,
                            error = parseError(err) ?: "Server rejected the purchase (HTTP ${resp.code()})"
                        )
                    }
                    // Leaving with isSaving false keeps the draft, so it can be corrected and
                    // submitted again.
                    return@launch
                }
                val bill = resp.body()
                // For example, a bill numbered "PB-12" with total "1500.00" and stock 3 gives
                // "Purchase PB-12 recorded — ₹1500.00 · stock in on 3 line(s)".
                val stock = bill?.stockUpdated ?: 0
                // Resetting createBill closes the dialog at the same moment the message is posted.
                _uiState.value = _uiState.value.copy(
                    message = "Purchase ${bill?.billNumber ?: ""} recorded" +
                            (bill?.let { " — ₹${it.total}" } ?: "") +
                            if (stock > 0) " · stock in on $stock line(s)" else "",
                    createBill = CreateBillState()
                )
                // Both refreshes launch their own coroutines and do not wait for each other.
                refreshBills()
                refreshSuppliers()
                // Stock levels and product costs change with a purchase, so the cached product
                // list is refetched and the picker, which seeds each line from it, re-read.
                productRepository.fetchAndCacheProducts()
                loadProducts()
            } catch (e: Exception) {
                updateCreateBill { it.copy(isSaving = false, error = e.message ?: "Could not record purchase") }
            }
        }
    }

    // ── Add supplier ─────────────────────────────────────────────────
    fun openCreateSupplier() {
        // A new CreateSupplierState clears any earlier draft.
        _uiState.value = _uiState.value.copy(createSupplier = CreateSupplierState(visible = true))
    }

    fun closeCreateSupplier() {
        // Closing is refused while a save is pending.
        if (_uiState.value.createSupplier.isSaving) return
        _uiState.value = _uiState.value.copy(createSupplier = CreateSupplierState())
    }

    fun setSupplierName(value: String) = updateCreateSupplier {
        // Editing the name clears the "name is required" error.
        it.copy(name = value.take(300), error = null)
    }

    fun setSupplierPhone(value: String) = updateCreateSupplier {
        // Only digits, plus, hyphen and space are kept, so "(98) 765-4321" becomes "98 765-4321".
        it.copy(phone = value.filter { c -> c.isDigit() || c in "+- " }.take(20))
    }

    fun setSupplierGstin(value: String) = updateCreateSupplier {
        // Only letters and digits are kept, then uppercased, so "ab-12 cd" becomes "AB12CD",
        // capped at 15 characters.
        it.copy(
            gstin = value.filter { c -> c.isLetterOrDigit() }
                .uppercase().take(15),
            error = null,
        )
    }

    fun setSupplierState(value: String) = updateCreateSupplier {
        it.copy(state = value.take(100))
    }

    private fun updateCreateSupplier(
        transform: (CreateSupplierState) -> CreateSupplierState,
    ) {
        _uiState.value = _uiState.value.copy(createSupplier = transform(_uiState.value.createSupplier))
    }

    fun submitSupplier() {
        val draft = _uiState.value.createSupplier
        if (draft.isSaving) return
        // The name is the only field checked here; the other fields may be sent empty.
        if (draft.name.isBlank()) {
            updateCreateSupplier { it.copy(error = "Supplier name is required") }
            return
        }
        updateCreateSupplier { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                // All four fields are always sent, each trimmed.
                val response = apiService.createSupplier(
                    mapOf(
                        "name" to draft.name.trim(),
                        "phone" to draft.phone.trim(),
                        "gstin" to draft.gstin.trim(),
                        "state" to draft.state.trim(),
                    ),
                )
                if (response.isSuccessful) {
                    val created = response.body()
                    _uiState.value = _uiState.value.copy(
                        createSupplier = CreateSupplierState(),
                        message = "Supplier ${created?.name ?: "added"} saved",
                    )
                    // The list is reloaded so the new supplier appears in the list and in the bill
                    // supplier picker.
                    refreshSuppliers()
                } else {
                    // Errors follow the same parseError-then-HTTP-code fallback used for bills.
                    val raw = response.errorBody()?.string().orEmpty()
                    updateCreateSupplier {
                        it.copy(
                            isSaving = false,
                            error = parseError(raw)
                                ?: "Server rejected the supplier (HTTP ${response.code()})",
                        )
                    }
                }
            } catch (e: Exception) {
                updateCreateSupplier {
                    it.copy(isSaving = false, error = e.message ?: "Could not add supplier")
                }
            }
        }
    }

    // ── Supplier payments ────────────────────────────────────────────
    private fun SupplierPaymentDto.toUi() = SupplierPaymentUi(
        id = id,
        amount = amount.toDoubleOrNull() ?: 0.0,
        method = method,
        reference = reference,
        paidAt = paidAt,
    )

    fun openPaySupplier(supplier: SupplierUi) {
        // Only the supplier's id and name are copied in; all other fields take the
        // PaySupplierState defaults.
        _uiState.value = _uiState.value.copy(
            paySupplier = PaySupplierState(
                visible = true,
                supplierId = supplier.id,
                supplierName = supplier.name,
            ),
        )
    }

    fun closePaySupplier() {
        // Closing is refused while a payment is being sent.
        if (_uiState.value.paySupplier.isSaving) return
        _uiState.value = _uiState.value.copy(paySupplier = PaySupplierState())
    }

    fun setPayAmount(value: String) = updatePay {
        // Only digits and dots survive, so "1,500" becomes "1500". Several dots may remain; submit
        // rejects them when parsing.
        it.copy(amount = value.filter { c -> c.isDigit() || c == '.' }.take(12), error = null)
    }

    fun setPayMethod(value: String) {
        // Only these four method codes are accepted; any other value is ignored, and the earlier
        // method stays.
        if (value !in listOf("cash", "bank_transfer", "cheque", "upi")) return
        updatePay { it.copy(method = value, error = null) }
    }

    fun setPayReference(value: String) = updatePay {
        it.copy(reference = value.take(100))
    }

    /**
     * Every pay-form edit goes through this single read-transform-write step.
     */
    private fun updatePay(transform: (PaySupplierState) -> PaySupplierState) {
        _uiState.value = _uiState.value.copy(paySupplier = transform(_uiState.value.paySupplier))
    }

    fun submitSupplierPayment() {
        val draft = _uiState.value.paySupplier
        if (draft.isSaving) return
        // "1.2.3", an empty field or "0" all end in the error below.
        val amount = draft.amount.trim().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            updatePay { it.copy(error = "Enter an amount greater than zero") }
            return
        }
        // isSaving is set before launching, so a second tap returns at the guard.
        updatePay { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                // A blank reference is not sent.
                val body = mutableMapOf<String, Any?>(
                    "amount" to amount,
                    "method" to draft.method
                )
                if (draft.reference.trim().isNotEmpty()) body["reference"] = draft.reference.trim()

                // The supplier id here is the one fixed when openPaySupplier opened the form.
                val resp = apiService.recordSupplierPayment(draft.supplierId, body)
                if (resp.isSuccessful) {
                    // A missing body becomes an empty map, so both values below fall back.
                    val data = resp.body() ?: emptyMap<String, Any>()
                    @Suppress("UNCHECKED_CAST")
                    val payment = data["payment"] as? Map<String, Any?>
                    // The server's payment amount is preferred as returned; otherwise the local
                    // value is formatted, so 250.0 shows as "250".
                    val amt = payment?.get("amount")?.toString() ?: trimAmount(amount)
                    // A missing or unparseable current_balance drops the balance clause; "1200.5"
                    // would show as "₹1200.50".
                    val balance = data["current_balance"]?.toString()?.toDoubleOrNull()
                    // Close the pay-supplier form and show the summary message
                    _uiState.value = _uiState.value.copy(
                        message = "Payment of ₹$amt recorded against ${draft.supplierName}" +
                                (balance?.let { " — balance is now ₹${trimAmount(it)}" } ?: ""),
                        paySupplier = PaySupplierState()
                    )
                    // The list is reloaded so the supplier's shown balance is updated.
                    refreshSuppliers()
                } else {
                    val err = resp.errorBody()?.string().orEmpty()
                    updatePay {
                        it.copy(
                            isSaving = false,
                            error = parseError(err) ?: "Server rejected the payment (HTTP ${resp.code()})"
                        )
                    }
                }
            } catch (e: IOException) {
                // This must come before the general Exception catch, because IOException is also
                // an Exception and would otherwise never reach this message.
                updatePay { it.copy(isSaving = false, error = "You're offline — the payment was not recorded. Nothing was saved.") }
            } catch (e: Exception) {
                updatePay { it.copy(isSaving = false, error = e.message ?: "Could not record payment") }
            }
        }
    }

    /** Whole amounts without a trailing ".0", others to two decimals, e.g. 250.0 → "250". */
    private fun trimAmount(v: Double): String =
        if (v == v.toLong().toDouble()) v.toLong().toString() else String.format(java.util.Locale.US, "%.2f", v)

    // ── Payment history ──────────────────────────────────────────────
    fun openPaymentHistory(supplier: SupplierUi) {
        // isLoading starts true so the dialog shows progress at once; the launched request later
        // updates the history only while it is still this supplier's.
        _uiState.value = _uiState.value.copy(
            paymentHistory = PaymentHistoryState(
                visible = true,
                supplierId = supplier.id,
                supplierName = supplier.name,
                isLoading = true,
            ),
        )
        viewModelScope.launch {
            try {
                // Only the first 100 payments are requested.
                val response = apiService.getSupplierPayments(supplier.id, 1, 100)
                if (response.isSuccessful) {
                    val payments = response.body()?.results.orEmpty().map { it.toUi() }
                    // The takeIf check makes return@launch end the coroutine without writing when
                    // the history no longer carries this supplier's id.
                    _uiState.value = _uiState.value.copy(
                        paymentHistory = (_uiState.value.paymentHistory.takeIf { it.supplierId == supplier.id } ?: return@launch).copy(
                            isLoading = false,
                            payments = payments,
                        ),
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        paymentHistory = (_uiState.value.paymentHistory.takeIf { it.supplierId == supplier.id } ?: return@launch).copy(
                            isLoading = false,
                            error = "Could not load payments (HTTP ${response.code()})",
                        ),
                    )
                }
            } catch (e: IOException) {
                // Connection failures get their own message, ahead of the general catch.
                _uiState.value = _uiState.value.copy(
                    paymentHistory = (_uiState.value.paymentHistory.takeIf { it.supplierId == supplier.id } ?: return@launch).copy(
                        isLoading = false,
                        error = "You're offline — payment history is unavailable.",
                    ),
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    paymentHistory = (_uiState.value.paymentHistory.takeIf { it.supplierId == supplier.id } ?: return@launch).copy(
                        isLoading = false,
                        error = e.message ?: "Could not load payments",
                    ),
                )
            }
        }
    }

    fun closePaymentHistory() {
        // Resets to the default state; a request still running writes only if that state still
        // carries the same supplier id.
        _uiState.value = _uiState.value.copy(paymentHistory = PaymentHistoryState())
    }

    // ── Delete bill ──────────────────────────────────────────────────
    fun openDeleteBill(bill: PurchaseBillUi) {
        // A non-null deleteConfirm is what marks the confirmation as open.
        _uiState.value = _uiState.value.copy(deleteConfirm = bill)
    }

    fun cancelDeleteBill() {
        _uiState.value = _uiState.value.copy(deleteConfirm = null)
    }

    fun confirmDeleteBill() {
        // With nothing awaiting confirmation, there is nothing to delete.
        val bill = _uiState.value.deleteConfirm ?: return
        // Closing the confirmation at once stops a second tap from sending a second DELETE.
        _uiState.value = _uiState.value.copy(deleteConfirm = null)
        viewModelScope.launch {
            try {
                val response = apiService.deletePurchaseBill(bill.id)
                if (response.isSuccessful) {
                    // The server's "message" value is shown when the body has one.
                    val msg = response.body()?.get("message")?.toString()
                        ?: "Purchase bill deleted"
                    _uiState.value = _uiState.value.copy(message = msg, deleteConfirm = null)
                    // The list is reloaded from page 1, which also resets billsPage.
                    refreshBills()
                } else {
                    val raw = response.errorBody()?.string().orEmpty()
                    // Delete failures go to the screen-level error, because no dialog is open any
                    // more.
                    _uiState.value = _uiState.value.copy(
                        error = parseError(raw) ?: "Could not delete purchase bill",
                        deleteConfirm = null,
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Could not delete purchase bill",
                    deleteConfirm = null,
                )
            }
        }
    }

    /**
     * The UI calls this after showing a message, so the same message is not shown again.
     */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    /**
     * This clears only the screen-level error; dialog errors live in each dialog's own state.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * The raw body is parsed as a JSON object and its "error" value returned, so
     * {"error":"Duplicate bill number"} gives "Duplicate bill number". Any exception, whether from
     * a body that is empty or not JSON, one that is not an object, or an error value that is not a
     * string, becomes null.
     */
    private fun parseError(raw: String): String? =
        runCatching { JsonParser.parseString(raw).asJsonObject["error"]?.asString }.getOrNull()
}
