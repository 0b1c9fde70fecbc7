/*
 * Runs the GST screen by keeping one GstUiState in a StateFlow that actions replace with modified
 * copies, while the UI reads it through uiState. The GSTR-1 and GSTR-3B tabs load by a YYYY-MM
 * month, GSTR-9 and GSTR-9C by a financial-year label, and IMS by an import id plus an action
 * filter. Each load reads its key from state, raises isLoading, calls ApiService inside
 * viewModelScope and writes back either the response body or an error message, which parseError
 * takes from the JSON error body where it can. E-invoice, E-Way Bill and IMS decisions post to the
 * server, then either reload the e-invoice queue or patch the IMS list in place. The companion
 * object holds pure helpers: the CSV builders that exportCsv writes to the cache directory for the
 * UI to share, and the month and financial-year arithmetic.
 */
package com.lanvitra.app.ui.tax

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.ApiService
import com.lanvitra.app.data.remote.dto.Gstr9RowDto
import com.lanvitra.app.data.remote.dto.Gstr9TotalsDto
import com.lanvitra.app.data.remote.dto.Gstr9cDto
import com.lanvitra.app.data.remote.dto.ImsDto
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Hilt-injected view model for the GST screens. appContext is nullable with a null default, so
 * the class can be built without a Context; in that case only exportCsv is affected, and it
 * reports an error instead of writing a file.
 */
@HiltViewModel
class GstViewModel @Inject constructor(
    private val apiService: ApiService,
    @ApplicationContext private val appContext: Context? = null,
) : ViewModel() {

    /**
     * The single source of truth for the screen. Updates are read-modify-write on _uiState.value,
     * so each one copies the latest value rather than an older snapshot, except where a method
     * deliberately reuses one it captured earlier.
     */
    private val _uiState = MutableStateFlow(GstUiState())
    val uiState: StateFlow<GstUiState> = _uiState.asStateFlow()

    /**
     * Loads the status and the data for whatever tab GstUiState starts on, as soon as the view
     * model is created.
     */
    init {
        refresh()
    }

    // ---- loading -----------------------------------------------------

    fun refresh() {
        // Status is fetched on every refresh, alongside the data for the current tab only; other
        // tabs keep whatever they last loaded until they are selected again.
        loadStatus()
        when (_uiState.value.tab) {
            GstTab.GSTR1 -> loadGstr1()
            GstTab.GSTR3B -> loadGstr3b()
            GstTab.GSTR9 -> loadGstr9()
            GstTab.GSTR9C -> loadGstr9c()
            GstTab.IMS -> loadIms()
            GstTab.EINVOICES -> loadEinvoices()
        }
    }

    /**
     * Switching tabs clears any error shown for the previous tab and starts that tab's own load.
     */
    fun selectTab(tab: GstTab) {
        // Re-selecting the tab that is already shown does nothing, so a tap on the active tab does
        // not reload it; refresh() is the way to force a reload.
        if (_uiState.value.tab == tab) return
        _uiState.value = _uiState.value.copy(tab = tab, error = null)
        // Each tab loads its own data when selected.
        when (tab) {
            GstTab.GSTR1 -> loadGstr1()
            GstTab.GSTR3B -> loadGstr3b()
            // GSTR-9 and GSTR-9C load by financial year rather than month.
            GstTab.GSTR9 -> loadGstr9()
            GstTab.GSTR9C -> loadGstr9c()
            GstTab.IMS -> loadIms()
            GstTab.EINVOICES -> loadEinvoices()
        }
    }

    /**
     * Month navigation, used by the month-based returns.
     */
    fun previousMonth() = shiftMonthBy(-1)
    fun nextMonth() = shiftMonthBy(1)

    /**
     * The new month is stored whatever tab is showing, so it applies the next time GSTR-1 or
     * GSTR-3B loads, but only those two tabs reload at once.
     */
    private fun shiftMonthBy(delta: Int) {
        val next = shiftMonth(_uiState.value.month, delta)
        _uiState.value = _uiState.value.copy(month = next, error = null)
        // The annual, IMS and e-invoice tabs do not depend on the month, so changing it on those
        // tabs causes no network call.
        when (_uiState.value.tab) {
            GstTab.GSTR1 -> loadGstr1()
            GstTab.GSTR3B -> loadGstr3b()
            else -> Unit
        }
    }

    fun previousFy() = shiftFyBy(-1)
    fun nextFy() = shiftFyBy(1)

    /**
     * The financial-year counterpart of shiftMonthBy: the new label is always stored, but only the
     * GSTR-9 and GSTR-9C tabs reload straight away.
     */
    private fun shiftFyBy(delta: Int) {
        val next = shiftFy(_uiState.value.fy, delta)
        _uiState.value = _uiState.value.copy(fy = next, error = null)
        when (_uiState.value.tab) {
            GstTab.GSTR9 -> loadGstr9()
            GstTab.GSTR9C -> loadGstr9c()
            else -> Unit
        }
    }

    // ---- e-Invoice ----------------------------------------------------

    fun generateEinvoice(invoiceId: Long) {
        // Only one generation may run at a time across all invoices; while generatingInvoiceId is
        // set, further calls for any invoice are ignored until the request finishes or fails.
        if (_uiState.value.generatingInvoiceId != null) return
        _uiState.value = _uiState.value.copy(
            generatingInvoiceId = invoiceId,
            error = null,
            message = null,
        )
        viewModelScope.launch {
            try {
                val resp = apiService.generateEinvoice(invoiceId)
                if (resp.isSuccessful) {
                    val body = resp.body()
                    val irn = body?.irn ?: ""
                    // A non-blank server message takes priority; otherwise the message is built
                    // from the IRN, which becomes an empty string when the body is null.
                    val msg = body?.message?.takeIf { it.isNotBlank() }
                        ?: "IRN generated: $irn"
                    _uiState.value = _uiState.value.copy(
                        generatingInvoiceId = null,
                        message = msg,
                    )
                    // Reload the queue so the row flips to the IRN-present state.
                    loadEinvoices()
                } else {
                    // parseError returns null when the body has no usable "error" field, and the
                    // fixed fallback text is shown in that case.
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not generate e-Invoice"
                    _uiState.value = _uiState.value.copy(
                        generatingInvoiceId = null,
                        error = msg,
                    )
                }
            } catch (e: Exception) {
                // Network and parsing exceptions also clear generatingInvoiceId, so the button is
                // usable again after any failure.
                _uiState.value = _uiState.value.copy(
                    generatingInvoiceId = null,
                    error = e.message ?: "Could not generate e-Invoice",
                )
            }
        }
    }

    /**
     * Cancels the IRN for an invoice. Unlike generation, there is no in-flight guard, and on
     * success the queue is reloaded so the row reflects the cancellation.
     */
    fun cancelEinvoice(invoiceId: Long) {
        viewModelScope.launch {
            try {
                val resp = apiService.cancelEinvoice(invoiceId)
                if (resp.isSuccessful) {
                    val msg = resp.body()?.message?.takeIf { it.isNotBlank() }
                        ?: "IRN cancelled"
                    _uiState.value = _uiState.value.copy(message = msg)
                    loadEinvoices()
                } else {
                    val raw = resp.errorBody()?.string().orEmpty()
                    _uiState.value = _uiState.value.copy(
                        error = parseError(raw) ?: "Could not cancel IRN",
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Could not cancel IRN",
                )
            }
        }
    }

    // ---- E-Way Bill ---------------------------------------------------
    //
    // Opening the dialog just seeds it from the invoice row already in state -
    // no network call.

    fun openEwayDialog(invoiceId: Long) {
        // The invoice must already be in the loaded einvoices list; for an unknown id the dialog
        // stays closed. Fields other than those set here take their EwayDialogState defaults, so
        // values from an earlier dialog are not carried over.
        val invoice = _uiState.value.einvoices.firstOrNull { it.invoiceId == invoiceId } ?: return
        _uiState.value = _uiState.value.copy(
            ewayDialog = EwayDialogState(
                visible = true,
                invoiceId = invoiceId,
                invoiceNumber = invoice.invoiceNumber,
                // The distance field starts at 0.
                distance = "0",
            ),
        )
    }

    /**
     * While a request is saving the dialog cannot be closed, so its result (a reset on success, or
     * an error on failure) always has a dialog to land in.
     */
    fun closeEwayDialog() {
        if (_uiState.value.ewayDialog.isSaving) return
        _uiState.value = _uiState.value.copy(ewayDialog = EwayDialogState())
    }

    fun setEwayDistance(value: String) {
        val d = _uiState.value.ewayDialog
        // Keep only digits and decimal points, capped at 6 characters.
        val filtered = value.filter { it.isDigit() || it == '.' }
        _uiState.value = _uiState.value.copy(
            ewayDialog = d.copy(distance = filtered.take(6), error = null),
        )
    }

    /**
     * The vehicle number is cut to 15 characters; no other validation is applied here.
     */
    fun setEwayVehicleNo(value: String) {
        val d = _uiState.value.ewayDialog
        _uiState.value = _uiState.value.copy(
            ewayDialog = d.copy(vehicleNo = value.take(15), error = null),
        )
    }

    /**
     * The transporter name is cut to 60 characters.
     */
    fun setEwayTransporter(value: String) {
        val d = _uiState.value.ewayDialog
        _uiState.value = _uiState.value.copy(
            ewayDialog = d.copy(transporterName = value.take(60), error = null),
        )
    }

    /**
     * Ignored unless the dialog is open and not already saving, which also stops a double submit.
     */
    fun generateEwayBill() {
        val dialog = _uiState.value.ewayDialog
        if (!dialog.visible || dialog.isSaving) return

        // An empty field or a malformed number gives null and stops here with an inline dialog
        // error; 0 is accepted as a valid distance.
        val distance = dialog.distance.toDoubleOrNull()
        if (distance == null || distance < 0.0) {
            _uiState.value = _uiState.value.copy(
                ewayDialog = dialog.copy(error = "Enter the distance in km"),
            )
            return
        }

        // isSaving is set on the captured dialog before the coroutine starts; it locks
        // closeEwayDialog and repeat submits until the request ends.
        _uiState.value = _uiState.value.copy(
            ewayDialog = dialog.copy(isSaving = true, error = null),
        )
        viewModelScope.launch {
            try {
                // The invoice id and fields come from the dialog snapshot taken before launch, so
                // edits made while saving are not sent.
                // The distance is always sent; vehicle number and transporter name are added only
                // when non-blank.
                val request = mutableMapOf<String, Any?>("distance" to distance, "transport_mode" to "Road")
                if (dialog.vehicleNo.isNotBlank()) request["vehicle_no"] = dialog.vehicleNo
                if (dialog.transporterName.isNotBlank()) request["transporter_name"] = dialog.transporterName
                val resp = apiService.generateEwayBill(dialog.invoiceId, request)
                if (resp.isSuccessful) {
                    val body = resp.body()
                    val number = body?.ewbNo.orEmpty()
                    val msg = body?.message?.takeIf { it.isNotBlank() }
                        ?: "E-Way Bill generated: $number"
                    // On success the dialog goes back to its default state, which closes it, and
                    // the queue reloads so the row shows the new bill.
                    _uiState.value = _uiState.value.copy(
                        ewayDialog = EwayDialogState(),
                        message = msg,
                    )
                    loadEinvoices()
                } else {
                    val raw = resp.errorBody()?.string().orEmpty()
                    // Failures copy the current dialog rather than the snapshot, so they keep what
                    // the user sees, clear isSaving and show the error inside the dialog instead
                    // of in the screen-level error.
                    _uiState.value = _uiState.value.copy(
                        ewayDialog = _uiState.value.ewayDialog.copy(
                            isSaving = false,
                            error = parseError(raw) ?: "Could not generate the E-Way Bill",
                        ),
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    ewayDialog = _uiState.value.ewayDialog.copy(
                        isSaving = false,
                        error = e.message ?: "Could not generate the E-Way Bill",
                    ),
                )
            }
        }
    }

    /**
     * Dismisses the screen-level error once the UI has shown it.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Dismisses the one-off success message once the UI has shown it.
     */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    // ---- internal loads ----------------------------------------------

    private fun loadStatus() {
        // Does not touch isLoading or error, so it can run alongside a tab load without affecting
        // the spinner.
        viewModelScope.launch {
            try {
                val resp = apiService.getGstStatus()
                // A non-successful status response is ignored just like an exception, and the
                // previous status value stays in state.
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(status = resp.body())
                }
            } catch (_: Exception) {
                // Status is best-effort - a failure keeps the last-known status.
            }
        }
    }

    /**
     * All tab loaders follow this pattern: capture the key, raise isLoading and clear error, then
     * write either the body or a message, and always drop isLoading on every path.
     */
    private fun loadGstr1() {
        // The month is read before launch, so the request uses the month that was current when the
        // load started.
        val month = _uiState.value.month
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val resp = apiService.getGstr1(month)
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        gstr1 = resp.body(), isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load GSTR-1"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false, error = e.message ?: "Could not load GSTR-1",
                )
            }
        }
    }

    /**
     * The same load pattern as GSTR-1, keyed by the captured month, filling gstr3b.
     */
    private fun loadGstr3b() {
        val month = _uiState.value.month
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val resp = apiService.getGstr3b(month)
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        gstr3b = resp.body(), isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load GSTR-3B"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false, error = e.message ?: "Could not load GSTR-3B",
                )
            }
        }
    }

    /**
     * Loads by the captured financial-year label rather than the month, filling gstr9.
     */
    private fun loadGstr9() {
        val fy = _uiState.value.fy
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val resp = apiService.getGstr9(fy)
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        gstr9 = resp.body(), isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load GSTR-9"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false, error = e.message ?: "Could not load GSTR-9",
                )
            }
        }
    }

    /**
     * The same load pattern keyed by financial year, filling gstr9c, which exportCsv later reads.
     */
    private fun loadGstr9c() {
        val fy = _uiState.value.fy
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val resp = apiService.getGstr9c(fy)
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        gstr9c = resp.body(), isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load GSTR-9C"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false, error = e.message ?: "Could not load GSTR-9C",
                )
            }
        }
    }

    /**
     * Both filters are captured before launch; a null import id is passed through as it is.
     */
    private fun loadIms() {
        val imp = _uiState.value.imsImportFilter
        val act = _uiState.value.imsActionFilter
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                // A blank action filter is sent as null, so an empty filter is not sent as an
                // empty value.
                val resp = apiService.getIms(imp, act.takeIf { it.isNotBlank() })
                if (resp.isSuccessful) {
                    _uiState.value = _uiState.value.copy(
                        ims = resp.body(), isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load the IMS queue"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false, error = e.message ?: "Could not load the IMS queue",
                )
            }
        }
    }

    /**
     * A null id is a valid choice here and is passed to getIms as null. Choosing the import that
     * is already selected does nothing.
     */
    fun selectImsImport(id: Long?) {
        if (_uiState.value.imsImportFilter == id) return
        _uiState.value = _uiState.value.copy(imsImportFilter = id, error = null)
        loadIms()
    }

    /**
     * A blank string means no action filter, per loadIms. Setting the same filter again skips the
     * reload.
     */
    fun setImsActionFilter(action: String) {
        if (_uiState.value.imsActionFilter == action) return
        _uiState.value = _uiState.value.copy(imsActionFilter = action, error = null)
        loadIms()
    }

    /**
     * Records a pending, accepted, rejected or deferred decision for one IMS entry. Only one
     * decision can be in flight at a time, and on success the shown list is patched in place
     * rather than reloaded.
     */
    fun setImsAction(entryId: Long, action: String) {
        // The entry list and summary are updated from the server's response
        // once the decision is saved.
        if (action !in IMS_ACTIONS) {
            _uiState.value = _uiState.value.copy(error = "Unknown IMS action")
            return
        }
        // While a decision is saving, other calls are ignored, including calls for different
        // entries.
        if (_uiState.value.imsActionInFlightId != null) return

        _uiState.value = _uiState.value.copy(
            imsActionInFlightId = entryId,
            error = null,
        )
        viewModelScope.launch {
            try {
                val resp = apiService.setImsAction(entryId, mapOf("action" to action))
                if (resp.isSuccessful) {
                    val body = resp.body()
                    // State is read after the response arrives, so filter changes made during the
                    // request are respected. If ims is null at that point, it stays null.
                    val current = _uiState.value
                    val refreshed = current.ims?.let { ims ->
                        // Replace just the one entry rather than reloading
                        // the whole queue.
                        val entries = if (body?.entry != null) {
                            // The server's copy of the entry replaces the one with the same id.
                            // When the response has no entry, the list is left as it is and only
                            // the summary may change.
                            ims.entries.map { e ->
                                if (e.id == entryId) body.entry else e
                            }
                        } else ims.entries
                        val updated = ims.copy(
                            summary = body?.summary ?: ims.summary,
                            entries = entries,
                        )
                        // When a filter is active and the saved entry no
                        // longer matches it, drop it from the list.
                        val filter = current.imsActionFilter
                        // For example, with the filter set to pending, marking an entry accepted
                        // returns imsAction accepted, which no longer matches the filter, so the
                        // entry disappears from the filtered list.
                        if (filter.isNotBlank() && body?.entry != null && body.entry.imsAction != filter) {
                            updated.copy(entries = updated.entries.filter { it.id != entryId })
                        } else updated
                    }
                    _uiState.value = current.copy(
                        ims = refreshed,
                        imsActionInFlightId = null,
                        message = "Marked as ${imsActionLabel(action)}",
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not save the decision"
                    _uiState.value = _uiState.value.copy(
                        imsActionInFlightId = null,
                        error = msg,
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    imsActionInFlightId = null,
                    error = e.message ?: "Could not save the decision",
                )
            }
        }
    }

    /**
     * Writes a CSV for the GSTR-9, GSTR-9C or IMS tab synchronously, in the calling thread, and
     * then publishes the file path for the UI to share. Other tabs return without doing anything.
     */
    fun exportCsv() {
        if (_uiState.value.isExportingCsv) return
        val state = _uiState.value
        val csv: String
        val fileName: String
        when (state.tab) {
            GstTab.GSTR9 -> {
                // When the data for the tab is not loaded yet, the user gets a prompt message
                // instead of an empty file.
                val data = state.gstr9 ?: run {
                    _uiState.value = state.copy(message = "Load the return first")
                    return
                }
                csv = buildGstr9Csv(data.fy, data.rows, data.totals)
                // The returned fy is used in the file name; if it is blank, the label selected in
                // state is used instead.
                fileName = "gstr9_${data.fy.ifBlank { state.fy }}.csv"
            }
            GstTab.GSTR9C -> {
                val data = state.gstr9c ?: run {
                    _uiState.value = state.copy(message = "Load the return first")
                    return
                }
                csv = buildGstr9cCsv(data)
                fileName = "gstr9c_${data.fy.ifBlank { state.fy }}.csv"
            }
            GstTab.IMS -> {
                val data = state.ims ?: run {
                    _uiState.value = state.copy(message = "Load the queue first")
                    return
                }
                csv = buildImsCsv(data)
                // The file name carries the import's fp when it is present and non-blank, and all
                // otherwise.
                fileName = "ims_${data.summary.importInfo?.fp?.ifBlank { "all" } ?: "all"}.csv"
            }
            else -> return
        }
        // This is the only path affected when the view model was built without a Context.
        val ctx = appContext ?: run {
            _uiState.value = state.copy(error = "Export is unavailable here")
            return
        }
        _uiState.value = state.copy(isExportingCsv = true, error = null)
        try {
            // Files go under cacheDir/exports, which is created when it is missing. Exporting the
            // same return twice overwrites the same file name.
            val dir = File(ctx.cacheDir, "exports").also { if (!it.exists()) it.mkdirs() }
            val file = File(dir, fileName)
            file.writeText(csv)
            // The UI is expected to share the file at pendingShareCsvPath and then call
            // clearPendingShare, so the share is not triggered again.
            _uiState.value = _uiState.value.copy(
                isExportingCsv = false,
                pendingShareCsvPath = file.absolutePath,
            )
        } catch (e: Exception) {
            _uiState.value = _uiState.value.copy(
                isExportingCsv = false,
                error = e.message ?: "Could not write the CSV file",
            )
        }
    }

    /**
     * Consumes the one-shot share request set by exportCsv.
     */
    fun clearPendingShare() {
        _uiState.value = _uiState.value.copy(pendingShareCsvPath = null)
    }

    // ---- plumbing -----------------------------------------------------

    private fun loadEinvoices() {
        // The previous list stays in state while reloading, so an action
        // (generate / cancel) doesn't blank the queue.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val resp = apiService.getEinvoices()
                if (resp.isSuccessful) {
                    // A null body becomes an empty list, and einvoicesLoaded lets the UI tell a
                    // queue that is empty apart from one that has never been fetched.
                    _uiState.value = _uiState.value.copy(
                        einvoices = resp.body()?.rows ?: emptyList(),
                        einvoicesLoaded = true,
                        isLoading = false,
                    )
                } else {
                    val msg = parseError(resp.errorBody()?.string().orEmpty())
                        ?: "Could not load e-Invoices"
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Could not load e-Invoices",
                )
            }
        }
    }

    /**
     * Reads the "error" string from a JSON object body. Any body that is not a JSON object, or
     * that has no "error" field, a JSON null there, or a non-string value, yields null, which lets
     * callers fall back to their own text.
     */
    private fun parseError(raw: String): String? {
        return try {
            JsonParser.parseString(raw).asJsonObject.get("error")?.takeIf { !it.isJsonNull }?.asString
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Pure helpers with no access to view model state, so they can be called without an instance.
     */
    companion object {
        // IMS actions accepted by setImsAction; anything unrecognised is
        // labelled "Pending".
        val IMS_ACTIONS = setOf("pending", "accepted", "rejected", "deferred")

        /**
         * For example, imsActionLabel("deferred") gives Deferred, while any unrecognised string,
         * including an empty one, gives Pending.
         */
        fun imsActionLabel(action: String): String = when (action) {
            "accepted" -> "Accepted"
            "rejected" -> "Rejected"
            "deferred" -> "Deferred"
            else -> "Pending"
        }

        // ---- CSV builders (pure, no Android deps) -----------------
        //
        // Text values go through `cell()`, which quotes any field
        // containing a comma, a quote or a newline.

        private fun cell(raw: String): String {
            // For example, He said "hi", ok becomes "He said ""hi"", ok": inner quotes are doubled
            // and the whole field is wrapped in quotes. Other values pass through unchanged.
            return if (raw.contains(',') || raw.contains('"') || raw.contains('\n')) {
                "\"" + raw.replace("\"", "\"\"") + "\""
            } else raw
        }

        /**
         * Always two decimals with a period and no grouping, whatever the device locale: 1234.5
         * becomes 1234.50.
         */
        private fun money(v: Double): String = String.format(Locale.US, "%.2f", v)

        /**
         * Builds the GSTR-9 sheet: a title line, the FY line, a blank line, a header, one line per
         * row and a TOTAL line.
         */
        fun buildGstr9Csv(fy: String, rows: List<Gstr9RowDto>, totals: Gstr9TotalsDto): String {
            val sb = StringBuilder()
            sb.append("GSTR-9 Annual Return").append('\n')
            sb.append("Financial Year,").append(cell(fy)).append('\n')
            sb.append('\n')
            sb.append("Invoice #,Date,Customer GSTIN,Taxable,CGST,SGST,IGST,Cess,Total")
                .append('\n')
            // The invoice date is written without going through cell(), while the invoice number
            // and GSTIN are quoted as needed; a blank GSTIN is written as Unregistered.
            for (r in rows) {
                sb.append(cell(r.invoiceNumber)).append(',')
                    .append(r.invoiceDate).append(',')
                    .append(cell(r.customerGstin.ifBlank { "Unregistered" })).append(',')
                    .append(money(r.taxable)).append(',')
                    .append(money(r.cgst)).append(',')
                    .append(money(r.sgst)).append(',')
                    .append(money(r.igst)).append(',')
                    .append(money(r.cess)).append(',')
                    .append(money(r.total)).append('\n')
            }
            // The three empty cells after TOTAL put the taxable total under the Taxable column,
            // the fourth column of the header.
            sb.append("TOTAL,,,")
                .append(money(totals.taxable)).append(',')
                .append(money(totals.cgst)).append(',')
                .append(money(totals.sgst)).append(',')
                .append(money(totals.igst)).append(',')
                .append(money(totals.cess)).append(',')
                .append(money(totals.total)).append('\n')
            return sb.toString()
        }

        /**
         * Builds a three-part GSTR-9C sheet, with Part A particulars as label/value pairs, the
         * Part B reconciliation heads and the Part C invoice rows, followed by an optional flag
         * summary.
         */
        fun buildGstr9cCsv(data: Gstr9cDto): String {
            val sb = StringBuilder()
            val p = data.particulars
            // The title and the quoted FY share one line, with the FY in the second cell behind a
            // Financial Year prefix.
            sb.append("GSTR-9C Certification,").append("Financial Year: ").append(cell(data.fy)).append('\n')
            sb.append('\n')
            sb.append("Part A - Particulars of Audit").append('\n')
            sb.append("Company Name,").append(cell(p.companyName)).append('\n')
            sb.append("GSTIN,").append(cell(p.gstin)).append('\n')
            sb.append("Financial Year,").append(cell(p.financialYear)).append('\n')
            // The invoice count is appended as a raw number, without money formatting.
            sb.append("Invoices under audit,").append(p.invoiceCount).append('\n')
            sb.append("Turnover (taxable value),").append(money(p.turnover)).append('\n')
            sb.append("Gross total,").append(money(p.grandTotal)).append('\n')
            sb.append("Total tax payable,").append(money(p.totalTax)).append('\n')
            sb.append('\n')

            sb.append("Part B - Reconciliation Statement").append('\n')
            sb.append("Head,As per Books,As per Returns,Difference,Remarks").append('\n')
            // Each reconciliation head writes its books figure, returns figure and difference as
            // given by the server; none of them is recomputed here.
            for (h in data.reconciliation) {
                sb.append(cell(h.head)).append(',')
                    .append(money(h.asPerBooks)).append(',')
                    .append(money(h.asPerReturns)).append(',')
                    .append(money(h.difference)).append(',')
                    .append(cell(h.remarks)).append('\n')
            }
            sb.append('\n')

            sb.append("Part C - Invoice-wise Audit Findings").append('\n')
            sb.append("Invoice #,Date,Customer,Customer GSTIN,Taxable,CGST,SGST,IGST,Grand Total,Audit Flag")
                .append('\n')
            for (r in data.rows) {
                sb.append(cell(r.invoiceNumber)).append(',')
                    .append(r.invoiceDate).append(',')
                    .append(cell(r.customerName)).append(',')
                    .append(cell(r.customerGstin)).append(',')
                    .append(money(r.taxable)).append(',')
                    .append(money(r.cgst)).append(',')
                    .append(money(r.sgst)).append(',')
                    .append(money(r.igst)).append(',')
                    .append(money(r.total)).append(',')
                    .append(cell(r.auditFlag)).append('\n')
            }
            val t = data.totals
            // Four empty cells after TOTAL line the taxable total up with the fifth column,
            // Taxable; the trailing comma leaves the Audit Flag cell empty.
            sb.append("TOTAL,,,,")
                .append(money(t.taxable)).append(',')
                .append(money(t.cgst)).append(',')
                .append(money(t.sgst)).append(',')
                .append(money(t.igst)).append(',')
                .append(money(t.grandTotal)).append(',')
                .append('\n')
            // The flag summary is written only when there are flags to count, with its entries in
            // the order given by SortedByKeyComparator.
            if (data.flagCounts.isNotEmpty()) {
                sb.append('\n')
                sb.append("Flag summary").append('\n')
                for ((flag, count) in data.flagCounts.entries.sortedWith(SortedByKeyComparator())) {
                    sb.append(cell(flag)).append(',').append(count).append('\n')
                }
            }
            return sb.toString()
        }

        fun buildImsCsv(data: ImsDto): String {
            // A leading summary block carries the decision counters,
            // followed by one row per entry.
            val sb = StringBuilder()
            sb.append("GST IMS Decision Report").append('\n')
            sb.append("Return period,").append(cell(data.summary.importInfo?.fp?.ifBlank { "All imports" } ?: "All imports")).append('\n')
            sb.append("Entries,").append(data.summary.entryCount).append('\n')
            sb.append('\n')
            sb.append("IMS summary").append('\n')
            sb.append("Action,Invoices,Tax").append('\n')
            // The four actions are written in this fixed order whatever the maps contain, and an
            // action missing from a map shows 0 invoices and 0.00 tax.
            for (kind in listOf("pending", "accepted", "rejected", "deferred")) {
                val count = data.summary.actions[kind] ?: 0
                val value = data.summary.taxByAction[kind] ?: 0.0
                sb.append(imsActionLabel(kind)).append(',')
                    .append(count).append(',')
                    .append(money(value)).append('\n')
            }
            // The two commas put the ITC amount under the Tax column of the summary table above.
            sb.append("ITC claimable on accepted,,").append(money(data.summary.itcAccepted)).append('\n')
            sb.append('\n')
            sb.append("Invoice-wise decisions").append('\n')
            sb.append("Supplier GSTIN,Invoice No,Invoice Date,Taxable,IGST,CGST,SGST,Cess,Total,ITC Eligible,Match,IMS Action")
                .append('\n')
            // A null invoice date becomes an empty cell, and ITC eligibility is written as Y or N.
            for (e in data.entries) {
                sb.append(cell(e.supplierGstin)).append(',')
                    .append(cell(e.invoiceNumber)).append(',')
                    .append(cell(e.invoiceDate ?: "")).append(',')
                    .append(money(e.txval)).append(',')
                    .append(money(e.iamt)).append(',')
                    .append(money(e.camt)).append(',')
                    .append(money(e.samt)).append(',')
                    .append(money(e.csamt)).append(',')
                    .append(money(e.total)).append(',')
                    .append(if (e.itcEligible) "Y" else "N").append(',')
                    .append(cell(e.matchStatus)).append(',')
                    .append(cell(e.imsAction)).append('\n')
            }
            return sb.toString()
        }

        // ---- month helpers -------------------------------------------
        //
        // Pure, with no Android dependencies.
        fun currentMonth(): String {
            // Calendar.MONTH is zero-based, so March reads as 2 and is printed as 03 after adding
            // one.
            val c = Calendar.getInstance()
            // Locale.US, as in money(), keeps the digits ASCII whatever locale the device is set
            // to.
            return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)
        }

        // Shift a `YYYY-MM` by N months, anchored on the first of the
        // month. Returns the same shape.
        fun shiftMonth(month: String, delta: Int): String {
            // The input must be YYYY-MM: a string with no hyphen, or with non-numeric parts,
            // throws an exception here.
            val (y, m) = month.split("-")
            // Anchoring on day 1 stops overflow from short months, so a shift from the 31st does
            // not skip a month. Calendar.add also carries the year: month 01 shifted by -1 becomes
            // month 12 of the previous year.
            val c = Calendar.getInstance().apply {
                set(y.toInt(), m.toInt() - 1, 1)
                add(Calendar.MONTH, delta)
            }
            return String.format(Locale.US, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)
        }

        // ---- financial-year helpers ------------------------------------
        //
        // FY labels are `2025-2026` style: the year of the April 1 that
        // begins the financial year, a hyphen, then the following year.
        fun currentFy(): String {
            // Picks the start year of the financial year that contains today.
            val c = Calendar.getInstance()
            val y = c.get(Calendar.YEAR)
            // The financial year starts in April.
            val startYear = if (c.get(Calendar.MONTH) + 1 >= 4) y else y - 1
            // From April to December the current year starts the FY; from January to March it is
            // the year before.
            return fyLabel(startYear)
        }

        // Shift an FY label by N years based on its starting year;
        // a label that can't be parsed is returned unchanged.
        fun shiftFy(fy: String, delta: Int): String {
            // The start year is the text before the first hyphen. Shifting by delta moves both
            // years of the label, and a non-numeric start returns the input unchanged.
            val startYear = fy.substringBefore("-").toIntOrNull() ?: return fy
            return fyLabel(startYear + delta)
        }

        /**
         * For start year N this gives the label N-(N+1), the form shiftFy parses back.
         */
        private fun fyLabel(startYear: Int): String = "$startYear-${startYear + 1}"
    }
}
