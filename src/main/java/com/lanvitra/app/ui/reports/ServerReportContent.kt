/*
 * Renders the body of the server reports screen for whichever tab `ServerReportsUiState.tab`
 * selects. `ServerReportContent` checks whether that tab's report exists, shows a skeleton until
 * it does, and then builds one `LazyColumn`: error banner, summary, tab-specific items, and
 * possibly an empty state. Each per-tab `LazyListScope` extension can add filter chips that call a
 * view-model setter, then one `ReportRowCard` per report row, with amounts formatted through
 * `money`. The code here only reads state and calls `ServerReportsViewModel` methods. Changes come
 * back as a new state and a recomposition.
 */
package com.lanvitra.app.ui.reports

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.ListSkeleton
import com.lanvitra.app.ui.components.pressable
import com.lanvitra.app.ui.theme.Danger
import com.lanvitra.app.ui.theme.Gray600
import com.lanvitra.app.ui.theme.Primary
import com.lanvitra.app.ui.theme.Success
import com.lanvitra.app.util.DateUtils

/**
 * Tab body for the Server Reports hub: the scrollable list of rows (plus a
 * Sales peak-hour section, and an error banner) selected by
 * [ServerReportsUiState.tab], with a skeleton while the tab is loading and has no data yet.
 */
@Composable
fun ServerReportContent(
    state: ServerReportsUiState,
    viewModel: ServerReportsViewModel,
    modifier: Modifier = Modifier
) {
    val tab = state.tab
    // Keyed on the tab, so the effect restarts on each tab change and reloads peak hours every
    // time Sales becomes the selected tab, including on first composition.
    LaunchedEffect(tab) {
        if (state.tab == ServerReportTab.SALES) viewModel.loadPeakHours()
    }
    // A null report and a report with zero rows both count as empty here. `currentLoaded` below
    // tells those two cases apart.
    val currentEmpty = when (state.tab) {
        ServerReportTab.SALES -> state.sales?.rows.isNullOrEmpty()
        ServerReportTab.PROFIT_LOSS -> state.profitLoss?.rows.isNullOrEmpty()
        ServerReportTab.PRODUCTS -> state.products?.rows.isNullOrEmpty()
        ServerReportTab.GST -> state.gst?.rows.isNullOrEmpty()
        ServerReportTab.STOCK -> state.stock?.rows.isNullOrEmpty()
        ServerReportTab.CUSTOMERS -> state.customers?.rows.isNullOrEmpty()
        ServerReportTab.EXPIRY -> state.expiry?.rows.isNullOrEmpty()
        ServerReportTab.TEAM -> state.team?.rows.isNullOrEmpty()
    }
    val currentLoaded = when (state.tab) {
        ServerReportTab.SALES -> state.sales != null
        ServerReportTab.PROFIT_LOSS -> state.profitLoss != null
        ServerReportTab.PRODUCTS -> state.products != null
        ServerReportTab.GST -> state.gst != null
        ServerReportTab.STOCK -> state.stock != null
        ServerReportTab.CUSTOMERS -> state.customers != null
        ServerReportTab.EXPIRY -> state.expiry != null
        ServerReportTab.TEAM -> state.team != null
    }
    // The skeleton appears only while loading a tab that has no report yet. A reload of a tab that
    // already has data keeps the old rows on screen instead.
    val isSkeletonVisible = state.isLoading && !currentLoaded

    if (isSkeletonVisible) {
        ListSkeleton(modifier.fillMaxSize(), 6)
        // The early return replaces the whole list, so the error banner and summary are also
        // hidden while the skeleton shows.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Item keys such as "error", "summary" and the per-tab prefixes must stay unique within
        // this one `LazyColumn`, because it rejects duplicate keys at runtime.
        state.error?.let { errorState ->
            item(key = "error") { ServerReportErrorItem(errorState, viewModel) }
        }

        // The summary is not tied to a tab, so it shows above every tab's rows whenever it is
        // non-null.
        state.summary?.let { summaryData ->
            item(key = "summary") { ServerReportSummaryItem(summaryData) }
        }

        // A new `ServerReportTab` value needs a branch here as well as in the `currentEmpty` and
        // `currentLoaded` expressions above.
        when (state.tab) {
            ServerReportTab.SALES -> salesItems(state, viewModel)
            ServerReportTab.PROFIT_LOSS -> profitLossItems(state)
            ServerReportTab.PRODUCTS -> productItems(state, viewModel)
            ServerReportTab.GST -> gstItems(state, viewModel)
            ServerReportTab.STOCK -> stockItems(state, viewModel)
            ServerReportTab.CUSTOMERS -> customerItems(state)
            ServerReportTab.EXPIRY -> expiryItems(state, viewModel)
            ServerReportTab.TEAM -> teamItems(state)
        }

        // The empty state needs all three conditions. Without `currentLoaded` it would flash
        // during the first load, and without the error check it would sit under the error banner
        // and suggest there is no data when the request actually failed.
        if (currentEmpty && state.error == null && currentLoaded) {
            item(key = "empty") { ServerReportEmptyState() }
        }
    }
}

/** Small single-select row of filter chips used by several report bodies. */
@Composable
fun FilterChipRow(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
    ) {
        // Selection is a plain string match on the option key. If `selected` matches no key, no
        // chip is highlighted.
        options.forEach { (key, label) ->
            val isSelected = key == selected
            OutlinedButton(
                onClick = { onSelect(key) },
                shape = RoundedCornerShape(20.dp),
                colors = if (isSelected) ButtonDefaults.buttonColors(containerColor = Primary) else ButtonDefaults.outlinedButtonColors(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp)
            ) { Text(label, style = MaterialTheme.typography.labelMedium) }
        }
    }
}

/** A single report row: title + subtitle on the left, primary value and optional secondary line on the right. */
@Composable
private fun ReportRowCard(title: String, subtitle: String?, primary: String, secondary: String?, secondaryColor: Color = Gray600, onClick: (() -> Unit)? = null) {
    // `pressable` is added only when `onClick` is given, so rows without a handler get no press
    // handling.
    Card(
        modifier = Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.pressable(onClick) else Modifier),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted left column takes whatever width the right column leaves. Long titles
            // are cut to one line with an ellipsis, while amounts keep their full width.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) {
                    Text(subtitle, style = MaterialTheme.typography.bodySmall, color = Gray600)
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(horizontalAlignment = Alignment.End) {
                Text(primary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = Primary)
                if (secondary != null) {
                    Text(secondary, style = MaterialTheme.typography.bodySmall, color = secondaryColor)
                }
            }
        }
    }
}

private fun money(value: Double) = DateUtils.formatCurrency(value)

// ── Per-report bodies ───────────────────────────────────────────────────────

private fun LazyListScope.salesItems(state: ServerReportsUiState, viewModel: ServerReportsViewModel) {
    item(key = "sales-chips") {
        // The chip key ("daily", "monthly" or "yearly") is passed unchanged to `setSalesView`, and
        // `state.salesView` must hold one of these keys for a chip to be highlighted.
        FilterChipRow(listOf("daily" to "Daily", "monthly" to "Monthly", "yearly" to "Yearly"), state.salesView, viewModel::setSalesView)
    }
    state.sales?.let { sales ->
        item(key = "sales-totals") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                // The KPI cards take `Float`, so these totals are narrowed from `Double` here.
                ReportKpiCard("Total Sales", sales.grandTotal.toFloat(), true, Success, Icons.Filled.ShoppingCart, Modifier.weight(1f))
                ReportKpiCard("Total Profit", sales.grandProfit.toFloat(), true, Primary, Icons.Filled.TrendingUp, Modifier.weight(1f))
            }
        }
        // Keys combine index and period, so two rows with the same period still get distinct keys.
        items(sales.rows.size, key = { "sales-$it-${sales.rows[it].period}" }) { index ->
            val sale = sales.rows[index]
            ReportRowCard(sale.period, "${sale.count} invoice(s)", money(sale.total), "Profit ${money(sale.profit)}", Success)
        }

        // This sits inside `sales?.let`, so peak hours stay hidden until the sales report has
        // loaded, even if `peakHours` has already arrived. An empty peak list adds no header.
        state.peakHours?.takeIf { it.rows.isNotEmpty() }?.let { peak ->
            item(key = "peak-header") { PeakHourHeader() }
            items(peak.rows.size, key = { "peak-$it" }) { i ->
                val row = peak.rows[i]
                // A null hour is shown as 0. Padding gives a two-digit label, for example hour 9
                // becomes "09:00" and hour 14 stays "14:00".
                ReportRowCard("${(row.hour ?: 0).toString().padStart(2, '0')}:00", "${row.count} invoice(s)", money(row.amount), null)
            }
        }
    }
}

private fun LazyListScope.profitLossItems(state: ServerReportsUiState) {
    state.profitLoss?.let { pl ->
        item(key = "pl-totals-1") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ReportKpiCard("Sales", pl.totalSales.toFloat(), true, Success, Icons.Filled.ShoppingCart, Modifier.weight(1f))
                ReportKpiCard("Gross Profit", pl.totalProfit.toFloat(), true, Primary, Icons.Filled.TrendingUp, Modifier.weight(1f))
            }
        }
        item(key = "pl-totals-2") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ReportKpiCard("Expenses", pl.totalExpense.toFloat(), true, Danger, Icons.Default.Warning, Modifier.weight(1f))
                // The card color follows the sign of net profit: 0 or more is `Success`, and a
                // value such as -250 is `Danger`.
                ReportKpiCard("Net Profit", pl.netProfit.toFloat(), true, if (pl.netProfit >= 0) Success else Danger, Icons.Filled.AccountBalance, Modifier.weight(1f))
            }
        }
        items(pl.rows.size, key = { "pl-$it-${pl.rows[it].invoiceNumber}" }) { index ->
            val row = pl.rows[index]
            // The profit line uses the same sign rule, so a loss-making invoice shows its profit
            // in `Danger`.
            ReportRowCard(row.invoiceNumber, "${row.invoiceDate} · ${row.customer}", money(row.grandTotal), "Profit ${money(row.profit)}", if (row.profit >= 0) Success else Danger)
        }
    }
}

private fun LazyListScope.productItems(state: ServerReportsUiState, viewModel: ServerReportsViewModel) {
    item(key = "product-chips") {
        FilterChipRow(listOf("best" to "Best sellers", "worst" to "Worst sellers"), state.productsOrder, viewModel::setProductsOrder)
    }
    state.products?.let { products ->
        items(products.rows.size, key = { "prod-$it-${products.rows[it].productId}" }) { index ->
            val product = products.rows[index]
            // `toInt` truncates the quantity, so 2.75 units show as "2 sold".
            ReportRowCard(product.name, "${product.totalQty.toInt()} sold", money(product.totalAmount), null)
        }
    }
}

private fun LazyListScope.gstItems(state: ServerReportsUiState, viewModel: ServerReportsViewModel) {
    item(key = "gst-chips") {
        FilterChipRow(listOf("gst_rate" to "By rate", "hsn" to "By HSN"), state.gstGroupBy, viewModel::setGstGroupBy)
    }
    state.gst?.let { gst ->
        items(gst.rows.size, key = { "gst-$it" }) { index ->
            val row = gst.rows[index]
            // The title depends on the loaded report's `groupBy` rather than `state.gstGroupBy`,
            // so it matches the rows even while a regrouped report is still loading. For a rate of
            // 10.0, `stripTrailingZeros` gives 1E+1 and `toPlainString` turns that into "10"; 12.5
            // stays "12.5".
            val title = if (gst.groupBy == "hsn") "${row.hsnCode.orEmpty().ifEmpty { "—" }} · ${row.productName.orEmpty().ifEmpty { "Unknown" }}" else "GST ${row.gstRate.toBigDecimal().stripTrailingZeros().toPlainString()}%"
            // A group can mix intra-state (CGST + SGST) and inter-state (IGST) invoices, so all
            // three are added. For example, cgst 9 and sgst 9 with igst 0 gives Tax 18.
            val tax = row.igst + row.cgst + row.sgst
            ReportRowCard(title, "Qty ${row.totalQty.toInt()} · Taxable ${money(row.taxable)}", money(row.total), "Tax ${money(tax)}", Success)
        }
    }
}

private fun LazyListScope.stockItems(state: ServerReportsUiState, viewModel: ServerReportsViewModel) {
    item(key = "stock-chips") {
        // `stockDays` is turned into a string so it can match the chip keys. A key that fails to
        // parse falls back to 90.
        FilterChipRow(listOf("30" to "30 days", "90" to "90 days", "365" to "1 year"), state.stockDays.toString()) { viewModel.setStockDays(it.toIntOrNull() ?: 90) }
    }
    state.stock?.let { stock ->
        items(stock.rows.size, key = { "stock-$it-${stock.rows[it].productId}" }) { index ->
            val row = stock.rows[index]
            // The SKU prefix is added only for a non-empty SKU. `lastSoldAt` is cut to its first
            // ten characters, and a null value reads "never". Here the stock count is the primary
            // value and the selling price the secondary one.
            ReportRowCard(row.name, buildString { if (row.sku.isNotEmpty()) append("SKU ${row.sku} · "); append("Last sold ${row.lastSoldAt?.take(10) ?: "never"}") }, "${row.stockQuantity} in stock", money(row.sellingPrice))
        }
    }
}

private fun LazyListScope.customerItems(state: ServerReportsUiState) {
    state.customers?.let { customers ->
        items(customers.rows.size, key = { "cust-$it-${customers.rows[it].customerId}" }) { index ->
            val row = customers.rows[index]
            // Any non-zero balance shows "Due", but only a positive balance turns it `Danger`. A
            // negative balance shows "Due" in `Success`, and a zero balance shows profit instead.
            ReportRowCard(row.name, row.phone.ifEmpty { "No phone" }, money(row.totalSales), if (row.balance != 0.0) "Due ${money(row.balance)}" else "Profit ${money(row.profit)}", if (row.balance > 0) Danger else Success)
        }
    }
}

private fun LazyListScope.teamItems(state: ServerReportsUiState) {
    state.team?.let { team ->
        items(team.rows.size, key = { "team-$it-${team.rows[it].userId}" }) { index ->
            val row = team.rows[index]
            // A target counts only when it is present and above zero. Without one, the secondary
            // line shows the member's role and no target appears in the subtitle.
            val hasTarget = row.target != null && row.target > 0
            // A missing achievement counts as 0.0. The Double is printed as is, for example 85.5
            // gives "85.5% of target", and 100 or more turns the line `Success`.
            val pct = row.achievementPct ?: 0.0
            // The name falls back to the username when empty, and then to "Member" when that is
            // also null or empty.
            val displayName = row.name.ifEmpty { row.username.orEmpty() }.ifEmpty { "Member" }
            ReportRowCard(
                title = displayName,
                subtitle = buildString { append("${row.invoices} bill(s)"); if (hasTarget) append(" · Target ${money(row.target!!)}") },
                primary = money(row.total),
                secondary = if (hasTarget) "$pct% of target" else row.role,
                secondaryColor = if (hasTarget && pct >= 100) Success else Gray600
            )
        }
    }
}

private fun LazyListScope.expiryItems(state: ServerReportsUiState, viewModel: ServerReportsViewModel) {
    item(key = "expiry-chips") {
        // Same pattern as the stock chips, but an unparseable key falls back to 30.
        FilterChipRow(listOf("7" to "7 days", "30" to "30 days", "90" to "90 days"), state.expiryDays.toString()) { viewModel.setExpiryDays(it.toIntOrNull() ?: 30) }
    }
    state.expiry?.let { expiry ->
        items(expiry.rows.size, key = { "exp-$it-${expiry.rows[it].batchId}" }) { index ->
            val item = expiry.rows[index]
            // Expiry is decided by an exact match on the status string. Any other status is
            // treated as not expired and shows days left.
            val expired = item.status == "expired"
            ReportRowCard(
                title = item.productName,
                subtitle = "Batch ${item.batchNo.ifBlank { "—" }} · Exp ${item.expiryDate.take(10)}",
                primary = "${item.quantity.let { q -> if ('.' in q) q.trimEnd('0').trimEnd('.') else q }} ${item.unit} left",
                secondary = if (expired) stringResource(R.string.expired) else "${item.daysLeft} ${stringResource(R.string.days_left)}",
                secondaryColor = if (expired || item.daysLeft <= 7) Danger else Gray600
            )
        }
    }
}
