package com.lanvitra.app.ui.notes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.PagedResults
import com.lanvitra.app.data.repository.CustomerRepository
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Credit & Debit Notes. Credit notes are raised against customers; debit notes against
 * suppliers. Reads from the backend; both note types can be created here.
 */


data class NoteEntryUi(
    val id: Long,
    val noteNumber: String,
    val party: String,         // customer (credit) or supplier (debit)
    val invoiceRef: String,
    val reason: String,
    val amount: Double,
    val date: String,
)


/** A selectable party for the create dialog - a live customer (credit) or supplier (debit). */
data class PartyOption(val id: Long, val name: String)

/** What the create-note dialog is doing. */
data class CreateNoteState(
    val open: Boolean = false,
    val partyQuery: String = "",
    val parties: List<PartyOption> = emptyList(),
    val selectedPartyId: Long? = null,
    val partyName: String? = null,
    val amount: String = "",
    val reason: String = "",
    val isSaving: Boolean = false,
    val error: String? = null,
)

data class NotesUiState(
    /** "credit" | "debit" - which note list the screen shows. */
    val mode: String = "credit",
    val creditNotes: List<NoteEntryUi> = emptyList(),
    val debitNotes: List<NoteEntryUi> = emptyList(),
    val isLoading: Boolean = false,
    /** True once a refresh has finished, so the screen tells "nothing yet" from "nothing found". */
    val loaded: Boolean = false,
    val hasError: Boolean = false,
    val error: String? = null,
    /** Transient note created/not-created feedback for the host screen. */
    val message: String? = null,
    /** State for the in-screen create-note dialog. */
    val create: CreateNoteState = CreateNoteState(),
)

@HiltViewModel
class NotesViewModel @Inject constructor(
    private val apiService: ApiService,
    private val customerRepository: CustomerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotesUiState())
    val uiState: StateFlow<NotesUiState> = _uiState.asStateFlow()

    private var customers: List<PartyOption> = emptyList()
    private var suppliers: List<PartyOption> = emptyList()

    init {
        refresh()
        loadParties()
    }

    /**
     * Build the party picker: live customers for credit notes, live suppliers for debit notes.
     * Parsed defensively so a failure just leaves the list empty.
     */
    private fun loadParties() {
        viewModelScope.launch {
            // Customers come from the local cache; only those synced to the server (with a
            // server id) can be used for a note.
            customers = try {
                // first() takes a single snapshot of the cache flow rather than collecting
                // updates.
                customerRepository.getAllCustomers()
                    .first()
                    .filter { it.serverId != null }
                    .map { PartyOption(it.serverId ?: 0L, it.name) }
            } catch (_: Exception) { emptyList() }

            // Suppliers are fetched live (best-effort - an exception clears the list, an
            // unsuccessful response keeps the previous one).
            try {
                // Only the first 200 suppliers are fetched.
                val res = apiService.getSuppliers(1, 200)
                if (res.isSuccessful) {
                    // Entries with a non-positive id or blank name are skipped since they cannot
                    // be picked meaningfully.
                    suppliers = res.body()?.results?.filter { it.id > 0 && it.name.isNotBlank() }
                        ?.map { PartyOption(it.id, it.name) } ?: emptyList()
                }
            } catch (_: Exception) { suppliers = emptyList() }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            var failed = false
            try {
                // Each list is fetched and stored independently, so one failing endpoint still
                // lets the other list update.
                val res = apiService.getCreditNotes(1, 100)
                if (res.isSuccessful) {
                    _uiState.value = _uiState.value.copy(creditNotes = PagedResults.items(res.body()).mapNotNull { parse(it, isCredit = true) })
                } else failed = true
            } catch (_: Exception) { failed = true }
            try {
                val res = apiService.getDebitNotes(1, 100)
                if (res.isSuccessful) {
                    _uiState.value = _uiState.value.copy(debitNotes = PagedResults.items(res.body()).mapNotNull { parse(it, isCredit = false) })
                } else failed = true
            } catch (_: Exception) { failed = true }
            // loading is cleared only after both requests have finished.
            _uiState.value = _uiState.value.copy(isLoading = false, loaded = true, hasError = failed, error = if (failed) "Could not load some notes" else null)
        }
    }

    /** Parse one note (credit or debit differ only in the party field). Null if it has no usable id. */
    private fun parse(raw: Map<*, *>, isCredit: Boolean): NoteEntryUi? {
        // Accepts any JSON number type for id; a missing or non-numeric id drops the whole entry.
        val id = (raw["id"] as? Number)?.toLong() ?: return null
        return NoteEntryUi(
            id = id,
            noteNumber = raw["note_number"]?.toString().orEmpty(),
            party = raw[if (isCredit) "customer_name" else "supplier_name"]?.toString().orEmpty(),
            invoiceRef = raw["invoice_number"]?.toString().orEmpty(),
            reason = raw["reason"]?.toString().orEmpty(),
            amount = (raw["amount"] as? Number)?.toDouble() ?: raw["amount"]?.toString()?.toDoubleOrNull() ?: 0.0,
            date = raw["date"]?.toString().orEmpty(),
        )
    }

    fun clearMessage() { _uiState.value = _uiState.value.copy(message = null) }

    /** Switch the active list (Credit / Debit tab). */
    fun setMode(mode: String) {
        // Unknown mode strings are ignored so mode stays one of the two known values.
        if (mode != "credit" && mode != "debit") return
        _uiState.value = _uiState.value.copy(mode = mode)
    }

    // ------------------------------------------------------------------ Create note

    /** Open the create-note dialog, preloading the party list matching the active tab. */
    fun openCreate() {
        // The reload runs in a coroutine, so the list copied below is whatever was loaded up to
        // now.
        loadParties()   // refresh customers + suppliers
        _uiState.value = _uiState.value.copy(
            create = CreateNoteState(open = true, parties = if (_uiState.value.mode == "credit") customers else suppliers),
        )
    }

    fun closeCreate() {
        // Closing is refused while saving so the in-flight result still has a dialog to report
        // into.
        if (_uiState.value.create.isSaving) return
        _uiState.value = _uiState.value.copy(create = CreateNoteState())
    }

    /**
     * Editing the query clears any prior validation error.
     */
    fun setPartyQuery(value: String) = updateCreate { it.copy(partyQuery = value.take(100), error = null) }

    fun partySearchResults(): List<PartyOption> {
        val c = _uiState.value.create
        val q = c.partyQuery.trim()
        // Empty query shows a short suggestion list so the picker is never a blank void.
        return (if (q.isEmpty()) c.parties.take(8) else c.parties.filter { it.name.contains(q, ignoreCase = true) }.take(8))
            .filter { it.id != c.selectedPartyId }
    }

    fun selectParty(id: Long, name: String) = updateCreate {
        // Selecting resets the query so the suggestion list starts fresh.
        it.copy(partyQuery = "", selectedPartyId = id, partyName = name, error = null)
    }

    /** Note value: digits with an optional decimal point, cents capped at 2 dp. */
    fun setAmount(value: String) {
        // Keeps only digits and dots, so a minus sign or comma is dropped; "-1,250.5" becomes
        // "1250.5".
        val sanitized = value.filter { it.isDigit() || it == '.' }
        val decimalsTrimmed = run {
            // Everything after the first dot loses further dots and is cut to two digits, so
            // "12.3.456" becomes "12.34"; a trailing dot like "12." is kept so typing can
            // continue.
            val dot = sanitized.indexOf('.')
            if (dot < 0) sanitized
            else sanitized.substring(0, dot + 1) + sanitized.substring(dot + 1).filter { it.isDigit() }.take(2)
        }
        // The 12-character cap is applied after the decimal trim, so it counts the dot and cents
        // too.
        updateCreate { it.copy(amount = decimalsTrimmed.take(12), error = null) }
    }

    fun setReason(value: String) = updateCreate { it.copy(reason = value.take(500)) }

    private fun updateCreate(transform: (CreateNoteState) -> CreateNoteState) {
        _uiState.value = _uiState.value.copy(create = transform(_uiState.value.create))
    }

    /** POST the note for the active mode (credit for customers, debit for suppliers). */
    fun submitCreate() {
        val c = _uiState.value.create
        val isCredit = _uiState.value.mode == "credit"
        // A second tap while a request is in flight is ignored, so one dialog never posts two
        // notes.
        if (c.isSaving) return
        val partyId = c.selectedPartyId ?: return updateCreate { it.copy(error = "Select a ${if (isCredit) "customer" else "supplier"}") }
        // An unparsable amount such as "." falls back to zero so the check below rejects it
        // instead of throwing.
        val amount = c.amount.toDoubleOrNull() ?: 0.0
        if (amount <= 0) return updateCreate { it.copy(error = "Enter an amount greater than zero") }

        // isSaving is set before launching so closeCreate and repeat submits are blocked until the
        // result arrives.
        updateCreate { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                val body = buildMap<String, Any> {
                    // The id key depends on the mode captured at submit time, matching the
                    // endpoint chosen below.
                    put(if (isCredit) "customer_id" else "supplier_id", partyId)
                    put("amount", amount)
                    // Reason is sent only when non-blank and trimmed; an empty key is omitted
                    // rather than sent as "".
                    if (c.reason.isNotBlank()) put("reason", c.reason.trim())
                }
                val res = if (isCredit) apiService.createCreditNote(body) else apiService.createDebitNote(body)
                if (res.isSuccessful) {
                    // Success replaces the whole dialog state, which closes it and clears isSaving
                    // in one update.
                    _uiState.value = _uiState.value.copy(message = "${if (isCredit) "Credit" else "Debit"} note created", create = CreateNoteState())
                    refresh()
                } else {
                    val err = res.errorBody()?.string().orEmpty()
                    // Prefers the server's "error" string; a body that is not a JSON object with
                    // that key falls back to the HTTP code.
                    updateCreate { it.copy(isSaving = false, error = parseError(err) ?: "Server rejected the note (HTTP ${res.code()})") }
                }
            } catch (e: Exception) {
                updateCreate { it.copy(isSaving = false, error = e.message ?: "Could not create note") }
            }
        }
    }

    private fun parseError(raw: String): String? = try {
        // Any parse failure, including a non-object body or a non-string "error", yields null.
        JsonParser.parseString(raw).asJsonObject.get("error")?.asString
    } catch (_: Exception) { null }
}
