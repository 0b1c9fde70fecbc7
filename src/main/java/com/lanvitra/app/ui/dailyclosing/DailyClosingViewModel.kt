package com.lanvitra.app.ui.dailyclosing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.dao.DailyClosingDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.DailyClosingEntity
import com.lanvitra.app.data.local.entity.SyncQueueEntity
import com.lanvitra.app.data.remote.ApiService
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The day's figures from the server's closing summary (date is yyyy-MM-dd). */
data class DailyClosingData(
    val date: String = "",
    val totalSales: Double = 0.0,
    val totalInvoices: Int = 0,
    val cashSales: Double = 0.0,
    val upiSales: Double = 0.0,
    val cardSales: Double = 0.0,
    val creditSales: Double = 0.0,
    val totalGst: Double = 0.0,
    val totalDiscount: Double = 0.0,
    val totalProfit: Double = 0.0,
    val isClosed: Boolean = false,
)

data class DailyClosingUiState(
    val data: DailyClosingData? = null,
    val isLoading: Boolean = true,
    val isClosing: Boolean = false,
    val closeSuccess: Boolean = false,
    val openingCash: Double = 0.0,
    val offlineQueued: Boolean = false,
    val error: String? = null,
)

/**
 * Today's closing: loads the server summary (or, offline, the stored closing of today), and closes
 * the day. A close that cannot reach the server is stored locally and queued as "daily_closing",
 * which SyncRepository replays to the same endpoint.
 */
@HiltViewModel
class DailyClosingViewModel @Inject constructor(
    private val apiService: ApiService,
    private val dailyClosingDao: DailyClosingDao,
    private val syncDao: SyncDao,
    private val gson: Gson,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DailyClosingUiState())
    val uiState: StateFlow<DailyClosingUiState> = _uiState.asStateFlow()

    private val today: String get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            val date = today
            val response = try { apiService.getDailyClosingSummary(date) } catch (e: Exception) { null }
            val summary = response?.body()?.takeIf { response.isSuccessful }
            val local = dailyClosingDao.getClosingByDate(date)
            fun num(key: String) = (summary?.get(key) as? Number)?.toDouble() ?: 0.0
            val data = if (summary != null) DailyClosingData(
                date, num("total_sales"), num("total_invoices").toInt(), num("cash_sales"), num("upi_sales"),
                num("card_sales"), num("credit_sales"), num("total_gst"), num("total_discount"), num("total_profit"),
                summary["is_closed"] == true || local?.isClosed == true,
            ) else local?.let {
                DailyClosingData(date, it.totalSales, it.totalInvoices, it.cashSales, it.upiSales, it.cardSales,
                    it.creditSales, it.totalGst, it.totalDiscount, it.totalProfit, it.isClosed)
            } ?: DailyClosingData(date)
            // The float is the server's opening cash, else the cash counted at the last earlier close.
            val opening = if (summary != null) num("opening_cash")
                else dailyClosingDao.getLatestClosing()?.takeIf { it.closingDate < date }?.cashCollected ?: local?.openingCash ?: 0.0
            _uiState.value = _uiState.value.copy(
                data = data, openingCash = opening, isLoading = false,
                error = if (summary == null && local == null) errorOf(response, "Could not load today's summary — you can still close the day offline") else null,
            )
        }
    }

    fun closeDay(cashCollected: Double, notes: String) {
        val s = _uiState.value
        if (s.isClosing) return
        val d = s.data ?: DailyClosingData(today)
        _uiState.value = s.copy(isClosing = true, error = null)
        viewModelScope.launch {
            val body = mapOf("date" to d.date, "cash_collected" to cashCollected, "opening_cash" to s.openingCash, "notes" to notes)
            val expected = d.cashSales + s.openingCash
            val closing = DailyClosingEntity(
                closingDate = d.date, totalSales = d.totalSales, totalInvoices = d.totalInvoices, cashSales = d.cashSales,
                upiSales = d.upiSales, cardSales = d.cardSales, creditSales = d.creditSales, totalGst = d.totalGst,
                totalDiscount = d.totalDiscount, totalProfit = d.totalProfit, cashCollected = cashCollected,
                cashExpected = expected, cashDifference = cashCollected - expected, openingCash = s.openingCash,
                notes = notes, isClosed = true, closedAt = System.currentTimeMillis(),
            )
            val response = try { apiService.closeDay(body) } catch (e: Exception) { null }
            _uiState.value = when {
                response == null -> {
                    // Offline: keep the close locally and queue it for the sync worker.
                    val id = dailyClosingDao.insertClosing(closing)
                    syncDao.insert(SyncQueueEntity(entityType = "daily_closing", entityId = id, action = "create", payload = gson.toJson(body)))
                    _uiState.value.copy(isClosing = false, closeSuccess = true, offlineQueued = true)
                }
                response.isSuccessful -> {
                    dailyClosingDao.insertClosing(closing)
                    _uiState.value.copy(isClosing = false, closeSuccess = true, offlineQueued = false, data = d.copy(isClosed = true))
                }
                else -> _uiState.value.copy(isClosing = false, error = errorOf(response, "Could not close the day"))
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun consumeSuccess() {
        _uiState.value = _uiState.value.copy(closeSuccess = false)
    }

    /** The "error" or "detail" text of an error body, else [fallback]. */
    private fun errorOf(response: retrofit2.Response<*>?, fallback: String): String = try {
        val json = JsonParser.parseString(response?.errorBody()?.string().orEmpty()).asJsonObject
        (json["error"] ?: json["detail"])?.asString?.takeIf { it.isNotBlank() } ?: fallback
    } catch (e: Exception) {
        fallback
    }
}
