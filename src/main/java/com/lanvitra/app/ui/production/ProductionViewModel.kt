/*
 * Keeps one ProductionUiState in a state flow that the screen observes, and every action replaces
 * it with an edited copy. refresh, started on construction, loads BOMs, runs, job works and
 * suppliers one after another in a single coroutine, then starts a separate product snapshot for
 * the job-work picker. The manufacture, receive and create-job-work flows each go open, edit
 * fields, then submit. Submit validates the input, sets isSubmitting, calls the repository in
 * viewModelScope, and on success clears the dialog, posts a message and reloads the affected
 * lists. On failure it writes the error back into the dialog. Cancelling a job work uses a plain
 * confirmation and reports failures through the screen-level error.
 */
package com.lanvitra.app.ui.production

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.dto.BomDto
import com.lanvitra.app.data.remote.dto.JobWorkDto
import com.lanvitra.app.data.remote.dto.SupplierDto
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.ProductionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Drives the Production area: BOMs, manufacturing runs, job works and their
 * dialogs. The lists are reloaded after any action that changes them.
 */
@HiltViewModel
class ProductionViewModel @Inject constructor(
    private val productionRepository: ProductionRepository,
    private val productRepository: ProductRepository,
) : ViewModel() {

    /**
     * Every change copies the current value, so fields not named in a copy keep what they held.
     */
    private val _uiState = MutableStateFlow(ProductionUiState())
    val uiState: StateFlow<ProductionUiState> = _uiState.asStateFlow()

    /** Product picker source: (serverId, name, selling price) from the local catalogue. */
    private var allProducts: List<Triple<Long, String, Double>> = emptyList()

    /**
     * The first load starts as soon as the view model is created.
     */
    init { refresh() }

    // region Loading

    fun refresh() {
        viewModelScope.launch {
            // A stale error from an earlier refresh is cleared first. The loads below run in
            // sequence, and if several fail, the last failure's message is the one left in error.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            loadBoms()
            loadRuns()
            loadJobWorks()
            loadSuppliers()
            // loadProducts launches its own coroutine, so loaded can turn true before the
            // product pool is filled.
            loadProducts()
            // loaded turns true even when some loads failed; the lists that failed keep their
            // previous contents.
            _uiState.value = _uiState.value.copy(isLoading = false, loaded = true)
        }
    }

    private suspend fun loadBoms() {
        // On failure the current BOM list is kept and only error is set; loadRuns and loadJobWorks
        // behave the same way.
        productionRepository.boms()
            .onSuccess { _uiState.value = _uiState.value.copy(boms = it.rows) }
            .onFailure { _uiState.value = _uiState.value.copy(error = it.message) }
    }

    private suspend fun loadRuns() {
        productionRepository.manufacturingRuns()
            .onSuccess { _uiState.value = _uiState.value.copy(runs = it.rows) }
            .onFailure { _uiState.value = _uiState.value.copy(error = it.message) }
    }

    private suspend fun loadJobWorks() {
        productionRepository.jobWorks()
            .onSuccess { _uiState.value = _uiState.value.copy(jobWorks = it.rows) }
            .onFailure { _uiState.value = _uiState.value.copy(error = it.message) }
    }

    private suspend fun loadSuppliers() {
        // A failure here is ignored: suppliers keep their previous value and no error is shown.
        productionRepository.suppliers()
            .onSuccess { _uiState.value = _uiState.value.copy(suppliers = it) }
    }

    /**
     * Snapshots the local catalogue's active, server-linked products so the
     * Create-Job-Work sheet can search them. Only the first emission of the
     * products flow is read.
     */
    private fun loadProducts() {
        viewModelScope.launch {
            // The filter has already dropped null serverIds, so the 0L fallback is never used.
            allProducts = try {
                productRepository.allProducts
                    .first()
                    .filter { it.serverId != null && it.isActive }
                    .map { Triple(it.serverId ?: 0L, it.name, it.sellingPrice) }
            } catch (e: Exception) {
                // If reading the catalogue fails, the picker simply offers no products rather than
                // showing an error.
                emptyList()
            }
        }
    }

    // endregion

    fun selectTab(tab: ProductionTab) {
        _uiState.value = _uiState.value.copy(tab = tab)
    }

    fun clearMessage() { _uiState.value = _uiState.value.copy(message = null) }
    fun clearError() { _uiState.value = _uiState.value.copy(error = null) }

    // region Manufacture (finish a BOM)

    fun openManufacture(bom: BomDto) {
        // Any previous manufacture dialog is replaced, and the quantity starts at "1".
        _uiState.value = _uiState.value.copy(manufacture = ManufactureDialogState(bom = bom, quantity = "1"))
    }

    fun closeManufacture() {
        val m = _uiState.value.manufacture ?: return
        // While a submit is in flight the dialog stays open, so the result still has a dialog to
        // write its error into.
        if (!m.isSubmitting) _uiState.value = _uiState.value.copy(manufacture = null)
    }

    fun setManufactureQuantity(value: String) {
        val m = _uiState.value.manufacture ?: return
        // Only digits and dots survive, e.g. "1,5a" becomes "15". Several dots may remain, as in
        // "1.2.3", which then fails to parse at submit.
        _uiState.value = _uiState.value.copy(
            manufacture = m.copy(quantity = value.filter { it.isDigit() || it == '.' })
        )
    }

    fun submitManufacture() {
        val m = _uiState.value.manufacture ?: return
        val bom = m.bom ?: return
        if (m.isSubmitting) return
        // Unparsable text such as "." or "1.2.3" counts as 0.0, so it is rejected below just like
        // "0".
        val qty = m.quantity.toDoubleOrNull() ?: 0.0
        if (m.quantity.isBlank() || qty <= 0.0) {
            _uiState.value = _uiState.value.copy(
                manufacture = m.copy(error = "Quantity must be greater than zero"),
            )
            return
        }
        // The flag is set before launching, so a repeated tap returns early at the isSubmitting
        // check.
        _uiState.value = _uiState.value.copy(manufacture = m.copy(isSubmitting = true, error = null))
        viewModelScope.launch {
            // The quantity goes to the server as the typed string, not as the parsed double.
            productionRepository.manufacture(bom.productId, m.quantity, bomId = bom.id)
                .onSuccess { run ->
                    _uiState.value = _uiState.value.copy(
                        manufacture = null,
                        message = "Run ${run.runNo}: produced ${run.quantity} × ${run.productName}. " +
                            "New stock: ${run.newStock}.",
                    )
                    // Both lists change after a run, so both are reloaded in order once the
                    // success message is set.
                    loadBoms()
                    loadRuns()
                }
                .onFailure {
                    // This reads the current dialog rather than m, so if the dialog is gone by now
                    // the error is simply dropped.
                    _uiState.value = _uiState.value.copy(
                        manufacture = _uiState.value.manufacture?.copy(
                            isSubmitting = false, error = it.message,
                        ),
                    )
                }
        }
    }

    // endregion

    // region Receive (job work)

    fun openReceive(jobwork: JobWorkDto) {
        // Any open receive dialog is replaced, and job charges are prefilled from the job work.
        _uiState.value = _uiState.value.copy(
            receive = ReceiveDialogState(
                jobwork = jobwork,
                // Default each row to the full outstanding balance.
                rows = jobwork.items.map { ReceiveRowUi(item = it, received = it.quantityPending) },
                jobCharges = jobwork.jobCharges,
            ),
        )
    }

    fun closeReceive() {
        val r = _uiState.value.receive ?: return
        if (!r.isSubmitting) _uiState.value = _uiState.value.copy(receive = null)
    }

    fun setReceiveQuantity(index: Int, value: String) {
        val r = _uiState.value.receive ?: return
        // An out-of-range index is ignored instead of throwing.
        if (index !in r.rows.indices) return
        val rows = r.rows.toMutableList()
        rows[index] = rows[index].copy(received = value.filter { it.isDigit() || it == '.' })
        _uiState.value = _uiState.value.copy(receive = r.copy(rows = rows))
    }

    fun setReceiveJobCharges(value: String) {
        val r = _uiState.value.receive ?: return
        _uiState.value = _uiState.value.copy(
            receive = r.copy(jobCharges = value.filter { it.isDigit() || it == '.' }),
        )
    }

    fun submitReceive() {
        val r = _uiState.value.receive ?: return
        val jobwork = r.jobwork ?: return
        if (r.isSubmitting) return

        // Rows whose quantity is zero, blank or unparsable are left out; e.g. rows "5", "0" and ""
        // yield only the first row, sent with its typed string "5".
        val payload = r.rows.mapNotNull { row ->
            val qty = row.received.toDoubleOrNull() ?: 0.0
            if (qty <= 0) null else mapOf("item_id" to row.item.id, "quantity" to row.received)
        }
        // This is reached when no row has a positive quantity.
        if (payload.isEmpty()) {
            _uiState.value = _uiState.value.copy(
                receive = r.copy(error = "Enter the received quantities"),
            )
            return
        }
        _uiState.value = _uiState.value.copy(receive = r.copy(isSubmitting = true, error = null))
        viewModelScope.launch {
            // Blank job charges are sent as null, not as an empty string.
            productionRepository.receiveJobWork(jobwork.id, payload, r.jobCharges.takeIf { it.isNotBlank() })
                .onSuccess { updated ->
                    _uiState.value = _uiState.value.copy(
                        receive = null,
                        message = if (updated.isOpen) "Stock received against ${updated.jobNo} — still pending."
                        else "Job work ${updated.jobNo} fully received.",
                    )
                    loadJobWorks()
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        receive = _uiState.value.receive?.copy(isSubmitting = false, error = it.message),
                    )
                }
        }
    }

    // endregion

    // region Cancel (job work)

    fun openCancelConfirm(jobwork: JobWorkDto) {
        _uiState.value = _uiState.value.copy(cancelConfirmFor = jobwork)
    }

    fun closeCancelConfirm() {
        _uiState.value = _uiState.value.copy(cancelConfirmFor = null)
    }

    fun confirmCancel() {
        val jobwork = _uiState.value.cancelConfirmFor ?: return
        // Closing the confirmation at once stops a second tap from cancelling twice.
        _uiState.value = _uiState.value.copy(cancelConfirmFor = null)
        // There is no submitting flag here, so the screen is not blocked while the cancel call
        // runs.
        viewModelScope.launch {
            productionRepository.cancelJobWork(jobwork.id)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        cancelConfirmFor = null,
                        message = "Job work ${jobwork.jobNo} cancelled — pending stock returned.",
                    )
                    loadJobWorks()
                }
                .onFailure {
                    // The confirmation is already closed, so the failure surfaces as the
                    // screen-level error.
                    _uiState.value = _uiState.value.copy(error = it.message, cancelConfirmFor = null)
                }
        }
    }

    // endregion

    // region Create job work sheet

    fun openCreateJobWork() {
        // loadProducts fills the pool asynchronously, so the first results shown may still come
        // from the previous snapshot.
        loadProducts() // refresh the product pickable pool
        // The sheet starts from a fresh state, with the suppliers loaded at this moment; suppliers
        // loaded later appear only when it is reopened.
        _uiState.value = _uiState.value.copy(
            createJobWork = CreateJobWorkState(visible = true, suppliers = _uiState.value.suppliers),
        )
    }

    fun closeCreateJobWork() {
        // Closing resets the sheet to its defaults, discarding the party, lines and date.
        if (_uiState.value.createJobWork.visible && !_uiState.value.createJobWork.isSubmitting) {
            _uiState.value = _uiState.value.copy(createJobWork = CreateJobWorkState())
        }
    }

    fun setJobWorkParty(partyId: Long?) {
        updateCreate { it.copy(selectedPartyId = partyId, error = null) }
    }

    fun setJobWorkPartyQuery(value: String) {
        // The query is capped at 100 characters; the product query is capped the same way.
        updateCreate { it.copy(partyQuery = value.take(100)) }
    }

    fun jobWorkPartyResults(): List<SupplierDto> {
        val s = _uiState.value.createJobWork
        // A blank query gives the first eight suppliers; otherwise a case-insensitive substring
        // match on the trimmed query is used.
        return (if (s.partyQuery.isBlank()) s.suppliers
        else s.suppliers.filter { it.name.contains(s.partyQuery.trim(), ignoreCase = true) }).take(8)
    }

    fun setJobWorkProductQuery(value: String) {
        updateCreate { it.copy(productQuery = value.take(100)) }
    }

    fun jobWorkProductResults(): List<Triple<Long, String, Double>> {
        val s = _uiState.value.createJobWork
        // Products already added are removed before the cut of eight, so up to eight others show.
        val already = s.lines.map { it.productId }.toSet()
        // E.g. 10 products with 3 already added leaves a pool of 7, all shown when the query is
        // blank.
        val pool = allProducts.filter { it.first !in already }
        return if (s.productQuery.isBlank()) pool.take(8)
        else pool.filter { it.second.contains(s.productQuery.trim(), ignoreCase = true) }.take(8)
    }

    fun addJobWorkLine(productId: Long, name: String) {
        updateCreate {
            // A new line starts at quantity "1", and the product query is cleared so the picker
            // resets.
            it.copy(lines = it.lines + JobWorkLineUi(productId, name, "1"), productQuery = "", error = null)
        }
    }

    fun setJobWorkLineQuantity(index: Int, value: String) {
        updateCreate { s ->
            if (index !in s.lines.indices) return@updateCreate s
            val lines = s.lines.toMutableList()
            lines[index] = lines[index].copy(quantity = value.filter { it.isDigit() || it == '.' })
            s.copy(lines = lines)
        }
    }

    fun removeJobWorkLine(index: Int) {
        updateCreate { s ->
            if (index !in s.lines.indices) return@updateCreate s
            val lines = s.lines.toMutableList().apply { removeAt(index) }
            s.copy(lines = lines)
        }
    }

    fun setJobWorkExpectedDate(value: String) {
        // Only the length is capped at 10 characters; the format is not checked here.
        updateCreate { it.copy(expectedReturnDate = value.take(10)) }
    }

    fun submitJobWork() {
        val s = _uiState.value.createJobWork
        if (s.isSubmitting) return
        // The checks run in order, and only the first failing one is reported.
        if (s.selectedPartyId == null) {
            updateCreate { it.copy(error = "Select a job worker") }; return
        }
        if (s.lines.isEmpty()) {
            updateCreate { it.copy(error = "Add at least one item to send") }; return
        }
        // Quantities such as "0", "" or "." all fail this check.
        if (s.lines.any { (it.quantity.toDoubleOrNull() ?: 0.0) <= 0.0 }) {
            updateCreate { it.copy(error = "Quantity must be greater than zero") }; return
        }
        updateCreate { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            // Line quantities, each checked above to be positive, are sent as typed.
            val payload = s.lines.map { mapOf("product_id" to it.productId, "quantity" to it.quantity) }
            // The snapshot s was taken before submitting, and the non-null party check above ran
            // on that same snapshot.
            productionRepository.sendJobWork(s.selectedPartyId!!, payload, s.expectedReturnDate)
                .onSuccess { jobwork ->
                    _uiState.value = _uiState.value.copy(
                        createJobWork = CreateJobWorkState(),
                        message = "Job work ${jobwork.jobNo} sent to ${jobwork.partyName}.",
                    )
                    loadJobWorks()
                    // Sending changes stock, so the product pool is reloaded along with the job
                    // works.
                    loadProducts() // refresh the product pickable pool
                }
                .onFailure {
                    // Lines and party are kept, so the user can correct the input and resubmit.
                    updateCreate { c -> c.copy(isSubmitting = false, error = it.message) }
                }
        }
    }

    /**
     * Applies transform to the current sheet state and writes the result back, keeping the rest of
     * the UI state.
     */
    private fun updateCreate(transform: (CreateJobWorkState) -> CreateJobWorkState) {
        _uiState.value = _uiState.value.copy(createJobWork = transform(_uiState.value.createJobWork))
    }

    // endregion
}
