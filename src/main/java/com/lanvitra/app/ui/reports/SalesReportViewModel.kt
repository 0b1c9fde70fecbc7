package com.lanvitra.app.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.util.DateUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Local report periods: today, or the last 7 / 30 days including today. */
enum class SalesReportRange(val label: String, val days: Int) {
    TODAY("Today", 1),
    WEEK("7 days", 7),
    MONTH("30 days", 30)
}

/** Totals and bills of the local (Room) invoices in [from]..[to], optionally for one customer name. */
data class SalesReportUiState(
    val range: SalesReportRange = SalesReportRange.TODAY,
    val from: Long = 0L,
    val to: Long = 0L,
    val customerQuery: String = "",
    val isLoading: Boolean = false,
    val totalSales: Double = 0.0,
    val invoiceCount: Int = 0,
    val cashTotal: Double = 0.0,
    val upiTotal: Double = 0.0,
    val cardTotal: Double = 0.0,
    val creditTotal: Double = 0.0,
    val invoices: List<InvoiceEntity> = emptyList(),
    /** Sales per customer name in the period, highest first. */
    val byCustomer: List<Pair<String, Double>> = emptyList(),
)

/**
 * The on-device sales report: it reads only the local invoice table, so it works offline. The
 * list and the totals follow the table, so bills saved while the screen is open show at once.
 */
@HiltViewModel
class SalesReportViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SalesReportUiState())
    val uiState: StateFlow<SalesReportUiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    init { setRange(SalesReportRange.TODAY) }

    fun setRange(range: SalesReportRange) {
        val from = DateUtils.getTodayStartMillis() - (range.days - 1) * DAY_MILLIS
        _uiState.value = _uiState.value.copy(range = range, from = from, to = DateUtils.getTodayEndMillis())
        load()
    }

    /** A non-blank name lists only that customer's bills (name contains the text) in the period. */
    fun setCustomerQuery(value: String) {
        _uiState.value = _uiState.value.copy(customerQuery = value.take(100))
        load()
    }

    private fun load() {
        val s = _uiState.value
        val name = s.customerQuery.trim()
        // A new period or name replaces the running collection, so an older one cannot overwrite it.
        loadJob?.cancel()
        _uiState.value = s.copy(isLoading = true)
        loadJob = viewModelScope.launch {
            val bills = if (name.isEmpty()) invoiceRepository.getInvoicesByDateRange(s.from, s.to)
            else invoiceRepository.getInvoicesByCustomerName(name)
                .map { list -> list.filter { it.createdAt in s.from..s.to } }
            bills.collect { list ->
                // The payment-mode totals are for the whole period, whatever the name filter.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    invoices = list,
                    totalSales = invoiceRepository.getTotalSales(s.from, s.to),
                    invoiceCount = invoiceRepository.getInvoiceCount(s.from, s.to),
                    cashTotal = invoiceRepository.getCashTotal(s.from, s.to),
                    upiTotal = invoiceRepository.getUpiTotal(s.from, s.to),
                    cardTotal = invoiceRepository.getCardTotal(s.from, s.to),
                    creditTotal = invoiceRepository.getCreditTotal(s.from, s.to),
                    byCustomer = list.groupBy { it.customerName.ifBlank { "Walk-in" } }
                        .map { (customer, rows) -> customer to rows.sumOf { it.grandTotal } }
                        .sortedByDescending { it.second },
                )
            }
        }
    }

    private companion object {
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
