package com.lanvitra.app.ui.tax

import android.content.Intent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.util.DateUtils
import java.io.File

/**
 * GST returns: GSTR-1 / GSTR-3B by month, GSTR-9 / GSTR-9C by financial year, the IMS queue and
 * the e-invoice list with IRN and e-way bill actions. GSTR-9, 9C and IMS export as CSV.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GstScreen(onBackClick: () -> Unit) {
    val viewModel: GstViewModel = hiltViewModel()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed; clearing the message afterwards
    // resets the key to null, so the same text can be shown again later.
    LaunchedEffect(state.message) { state.message?.let { snackbar.showSnackbar(it); viewModel.clearMessage() } }
    LaunchedEffect(state.error) { state.error?.let { snackbar.showSnackbar(it); viewModel.clearError() } }
    // Keyed on the path so each new export opens the chooser once; clearPendingShare stops a
    // recomposition or return to the screen from reopening it.
    LaunchedEffect(state.pendingShareCsvPath) {
        state.pendingShareCsvPath?.let { path ->
            val uri = FileProvider.getUriForFile(context, "com.lanvitra.app.fileprovider", File(path))
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
            // any storage permission of its own.
            val send = Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // FLAG_ACTIVITY_NEW_TASK keeps startActivity working when the context is not an
            // Activity.
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            viewModel.clearPendingShare()
        }
    }
    // Only these three tabs export CSV, so the Share action shows only on them.
    val exportable = state.tab == GstTab.GSTR9 || state.tab == GstTab.GSTR9C || state.tab == GstTab.IMS

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("GST Returns") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
                actions = {
                    if (exportable) {
                        // Disabled while an export runs, so a second tap cannot start another
                        // export on top of it.
                        IconButton(onClick = viewModel::exportCsv, enabled = !state.isExportingCsv) {
                            Icon(Icons.Default.Share, contentDescription = "Export CSV")
                        }
                    }
                    IconButton(onClick = viewModel::refresh) { Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.refresh)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            state.status?.let { s ->
                Text(
                    "GSTIN ${s.gstin.ifBlank { "—" }} • GST ${onOff(s.gstEnabled)} • e-Invoice ${onOff(s.eInvoiceEnabled)} • e-Way ${onOff(s.eWaybillEnabled)}",
                    style = MaterialTheme.typography.labelSmall, color = gray600, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
            // The selected index is the enum ordinal, so the tab order is the declaration order of
            // GstTab, the same order entries uses below.
            ScrollableTabRow(selectedTabIndex = state.tab.ordinal, edgePadding = 8.dp) {
                GstTab.entries.forEach { tab ->
                    Tab(selected = state.tab == tab, onClick = { viewModel.selectTab(tab) }, text = { Text(tab.label) })
                }
            }
            // GSTR-1 and 3B page by month, 9 and 9C by financial year; IMS and e-invoices have no
            // period bar.
            when (state.tab) {
                GstTab.GSTR1, GstTab.GSTR3B -> PeriodBar("Month ${state.month}", viewModel::previousMonth, viewModel::nextMonth)
                GstTab.GSTR9, GstTab.GSTR9C -> PeriodBar("FY ${state.fy}", viewModel::previousFy, viewModel::nextFy)
                else -> Unit
            }
            // The list below stays mounted while loading, so the last loaded data stays visible
            // under the bar.
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Every GstTab must appear here, because this when is exhaustive over the enum.
                when (state.tab) {
                    GstTab.GSTR1 -> gstr1Items(state)
                    GstTab.GSTR3B -> gstr3bItems(state)
                    GstTab.GSTR9 -> gstr9Items(state)
                    GstTab.GSTR9C -> gstr9cItems(state)
                    GstTab.IMS -> imsItems(state, viewModel)
                    GstTab.EINVOICES -> einvoiceItems(state, viewModel)
                }
            }
        }
    }

    // Shown over the whole Scaffold whenever ewayDialog.visible is set.
    val d = state.ewayDialog
    if (d.visible) {
        AlertDialog(
            onDismissRequest = viewModel::closeEwayDialog,
            confirmButton = { Button(onClick = viewModel::generateEwayBill, enabled = !d.isSaving) { Text("Generate") } },
            dismissButton = { TextButton(onClick = viewModel::closeEwayDialog, enabled = !d.isSaving) { Text(stringResource(R.string.cancel)) } },
            title = { Text("E-Way Bill — ${d.invoiceNumber}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(d.distance, viewModel::setEwayDistance, label = { Text("Distance (km)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(d.vehicleNo, viewModel::setEwayVehicleNo, label = { Text("Vehicle number") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(d.transporterName, viewModel::setEwayTransporter, label = { Text("Transporter") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    d.error?.let { Text(it, color = danger, style = MaterialTheme.typography.bodySmall) }
                }
            },
        )
    }
}

private fun onOff(on: Boolean) = if (on) "on" else "off"

@Composable
private fun PeriodBar(label: String, onPrevious: () -> Unit, onNext: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onPrevious) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous") }
        // weight(1f) lets the label take the leftover width, pinning the arrows to both edges.
        Text(label, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        IconButton(onClick = onNext) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next") }
    }
}

/** A card of label / value lines. */
@Composable
private fun Figures(title: String, lines: List<Pair<String, String>>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp),
    ) {
        Column(Modifier.padding(12.dp)) {
            // An empty title drops the header, leaving only the label/value rows.
            if (title.isNotEmpty()) Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            lines.forEach { (label, value) ->
                Row(Modifier.fillMaxWidth()) {
                    Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall, color = gray600)
                    Text(value, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

private fun money(v: Double) = DateUtils.formatCurrency(v)

/**
 * Returns Unit, so callers can write `?: return empty(...)`: one placeholder item is added and the
 * builder stops.
 */
private fun LazyListScope.empty(text: String) = item { Text(text, color = gray600, modifier = Modifier.padding(24.dp)) }

private fun LazyListScope.gstr1Items(state: GstUiState) {
    val r = state.gstr1 ?: return empty("No GSTR-1 data")
    item { Figures("GSTR-1 ${r.filingPeriod}", listOf("Invoices" to "${r.summary.totalInvoices}", "Taxable" to money(r.summary.totalTaxable), "Total" to money(r.summary.totalGrand))) }
    // One card per GSTIN group, all B2B groups before all B2CL groups.
    listOf("B2B" to r.b2b, "B2CL" to r.b2cl).forEach { (section, groups) ->
        items(groups.size) { i ->
            val g = groups[i]
            Figures("$section ${g.gstin}", g.invoices.map { "${it.invoiceNumber} • ${it.invoiceDate}" to money(it.value) })
        }
    }
}

private fun LazyListScope.gstr3bItems(state: GstUiState) {
    val r = state.gstr3b ?: return empty("No GSTR-3B data")
    val s = r.summary
    item {
        Figures("GSTR-3B ${r.period}", listOf(
            "Invoices" to "${s.totalInvoices}", "Taxable" to money(s.totalTaxable), "CGST" to money(s.totalCgst),
            "SGST" to money(s.totalSgst), "IGST" to money(s.totalIgst), "Cess" to money(s.totalCess),
        ))
    }
    // The nil-rated section is always listed, with a zero count when it has no invoices.
    listOf("B2B" to r.b2b, "B2C" to r.b2c, "Nil rated" to r.nilRated).forEach { (section, sec) ->
        item {
            Figures("$section (${sec.count})", sec.taxableByRate.entries.sortedWith(SortedByKeyComparator()).map { (rate, b) ->
                "$rate%" to "${money(b.taxable)} • tax ${money(b.cgst + b.sgst + b.igst + b.cess)}"
            })
        }
    }
}

private fun LazyListScope.gstr9Items(state: GstUiState) {
    val r = state.gstr9 ?: return empty("No GSTR-9 data")
    val t = r.totals
    item { Figures("GSTR-9 ${r.fy} totals", listOf("Taxable" to money(t.taxable), "CGST" to money(t.cgst), "SGST" to money(t.sgst), "IGST" to money(t.igst), "Cess" to money(t.cess), "Total" to money(t.total))) }
    items(r.rows) { row ->
        Figures("${row.invoiceNumber} • ${row.invoiceDate}", listOf(row.customerGstin.ifBlank { "Unregistered" } to money(row.total), "Taxable" to money(row.taxable)))
    }
}

private fun LazyListScope.gstr9cItems(state: GstUiState) {
    val r = state.gstr9c ?: return empty("No GSTR-9C data")
    val p = r.particulars
    item { Figures("GSTR-9C ${r.fy}", listOf("Company" to p.companyName, "GSTIN" to p.gstin, "Invoices" to "${p.invoiceCount}", "Turnover" to money(p.turnover), "Total tax" to money(p.totalTax))) }
    // Each row reads books / returns, then the difference as the code supplies it, not recomputed
    // here.
    item { Figures("Reconciliation", r.reconciliation.map { it.head to "${money(it.asPerBooks)} / ${money(it.asPerReturns)} (Δ ${money(it.difference)})" }) }
    // The audit flag card is left out entirely when no flags were counted.
    if (r.flagCounts.isNotEmpty()) item { Figures("Audit flags", r.flagCounts.entries.sortedWith(SortedByKeyComparator()).map { it.key to "${it.value}" }) }
    items(r.rows) { row ->
        Figures("${row.invoiceNumber} • ${row.invoiceDate}", listOf(row.customerName to money(row.total), "Flag" to row.auditFlag))
    }
}

private fun LazyListScope.imsItems(state: GstUiState, viewModel: GstViewModel) {
    item {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            (listOf("") + GstViewModel.IMS_ACTIONS).forEach { a ->
                FilterChip(selected = state.imsActionFilter == a, onClick = { viewModel.setImsActionFilter(a) }, label = { Text(if (a.isEmpty()) "All" else GstViewModel.imsActionLabel(a)) })
            }
        }
    }
    // The filter chips come before this null check, so the filter can still be changed when there
    // is no data.
    val ims = state.ims ?: return empty("No IMS data")
    val s = ims.summary
    item {
        // No import info means the summary covers all imports; an action with no entries shows 0
        // and 0.0 tax.
        Figures("IMS ${s.importInfo?.fp ?: "all imports"} (${s.entryCount})", GstViewModel.IMS_ACTIONS.map { a ->
            GstViewModel.imsActionLabel(a) to "${s.actions[a] ?: 0} • ${money(s.taxByAction[a] ?: 0.0)}"
        } + ("ITC accepted" to money(s.itcAccepted)))
    }
    // A null import filter means all imports.
    if (ims.imports.isNotEmpty()) {
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterChip(selected = state.imsImportFilter == null, onClick = { viewModel.selectImsImport(null) }, label = { Text("All imports") })
                ims.imports.forEach { imp ->
                    FilterChip(selected = state.imsImportFilter == imp.id, onClick = { viewModel.selectImsImport(imp.id) }, label = { Text(imp.fp.ifBlank { "Import ${imp.id}" }) })
                }
            }
        }
    }
    // Keyed by id so rows keep their state when entries are reordered or filtered.
    items(ims.entries, key = { it.id }) { e ->
        Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            Column(Modifier.padding(12.dp)) {
                Text("${e.supplierGstin} • ${e.invoiceNumber}", fontWeight = FontWeight.SemiBold)
                Text("${e.invoiceDate.orEmpty()} • taxable ${money(e.txval)} • total ${money(e.total)} • ${e.matchStatus}", style = MaterialTheme.typography.bodySmall, color = gray600)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(GstViewModel.imsActionLabel(e.imsAction), color = primary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    // Any action in flight disables the buttons on every row, so only one IMS
                    // action runs at a time.
                    val busy = state.imsActionInFlightId != null
                    TextButton(onClick = { viewModel.setImsAction(e.id, "accepted") }, enabled = !busy) { Text("Accept", color = success) }
                    TextButton(onClick = { viewModel.setImsAction(e.id, "rejected") }, enabled = !busy) { Text("Reject", color = danger) }
                    TextButton(onClick = { viewModel.setImsAction(e.id, "pending") }, enabled = !busy) { Text("Pending") }
                }
            }
        }
    }
}

private fun LazyListScope.einvoiceItems(state: GstUiState, viewModel: GstViewModel) {
    // Checked after loading, so an unloaded list shows nothing rather than the empty message.
    if (state.einvoicesLoaded && state.einvoices.isEmpty()) return empty("No invoices for e-invoicing")
    items(state.einvoices, key = { it.invoiceId }) { row ->
        Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            Column(Modifier.padding(12.dp)) {
                Row {
                    Text(row.invoiceNumber, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                    Text(money(row.grandTotal), fontWeight = FontWeight.Bold)
                }
                Text("IRN ${row.irnStatus}" + (if (row.ackNo.isNotBlank()) " • Ack ${row.ackNo}" else ""), style = MaterialTheme.typography.bodySmall, color = gray600)
                if (row.irn.isNotBlank()) Text(row.irn, style = MaterialTheme.typography.labelSmall, color = gray600)
                if (row.errorMessage.isNotBlank()) Text(row.errorMessage, style = MaterialTheme.typography.bodySmall, color = danger)
                Row {
                    // Every status except "generated" offers Generate; it is disabled while any
                    // generation is running.
                    if (row.irnStatus != "generated") {
                        TextButton(onClick = { viewModel.generateEinvoice(row.invoiceId) }, enabled = state.generatingInvoiceId == null) { Text("Generate IRN") }
                    } else {
                        TextButton(onClick = { viewModel.cancelEinvoice(row.invoiceId) }) { Text("Cancel IRN", color = danger) }
                    }
                    // The e-way bill action shows whatever the IRN status.
                    TextButton(onClick = { viewModel.openEwayDialog(row.invoiceId) }) { Text("E-Way Bill") }
                }
            }
        }
    }
}
