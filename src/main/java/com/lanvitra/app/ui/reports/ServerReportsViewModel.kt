/*
 * Holds the state of the server reports screen in one StateFlow and fills it from ApiService.
 * refresh reloads the summary and the active tab; selectTab and the filter setters change state
 * first and then start the matching load. Each tab loader launches a coroutine in viewModelScope,
 * marks loading through beginLoad, and then either stores its report or records an error through
 * failLoad. Every write copies the whole current state, so fields a write does not name keep their
 * values. Loads that run at the same time all write to that one shared value.
 */
package com.lanvitra.app.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.remote.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ServerReportsViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    /**
     * The only mutable copy of the screen state. Each change replaces it with a copy, so the
     * report sections of tabs that are not shown keep their last data.
     */
    private val _uiState = MutableStateFlow(ServerReportsUiState())
    val uiState: StateFlow<ServerReportsUiState> = _uiState.asStateFlow()

    init {
        // Loads the summary and whatever tab the default ServerReportsUiState starts on, so the
        // screen has data without the UI asking for it.
        refresh()
    }

    /**
     * Reloads the summary and the current tab's data, keeping the tab's filters such as salesView
     * or stockDays. Only this path reloads peak hours together with sales.
     */
    fun refresh() {
        loadSummary()
        when (_uiState.value.tab) {
            // The peak-hour section belongs to the sales tab, so it reloads with it.
            ServerReportTab.SALES -> { loadSales(); loadPeakHours() }
            ServerReportTab.PROFIT_LOSS -> loadProfitLoss()
            ServerReportTab.PRODUCTS -> loadProducts()
            ServerReportTab.GST -> loadGst()
            ServerReportTab.STOCK -> loadStock()
            ServerReportTab.CUSTOMERS -> loadCustomers()
            ServerReportTab.EXPIRY -> loadExpiry()
            ServerReportTab.TEAM -> loadTeam()
        }
    }

    fun selectTab(tab: ServerReportTab) {
        // Choosing the tab already shown does nothing, so repeated taps don't start duplicate
        // requests.
        if (tab == _uiState.value.tab) return
        // The error is cleared before the load starts, so a message from the previous tab doesn't
        // show on the new one.
        _uiState.value = _uiState.value.copy(tab = tab, error = null)
        when (tab) {
            // Unlike refresh, switching to SALES fetches only the sales report. Peak hours keep
            // whatever was loaded before, or stay empty until refresh or loadPeakHours runs.
            ServerReportTab.SALES -> loadSales()
            ServerReportTab.PROFIT_LOSS -> loadProfitLoss()
            ServerReportTab.PRODUCTS -> loadProducts()
            ServerReportTab.GST -> loadGst()
            ServerReportTab.STOCK -> loadStock()
            ServerReportTab.CUSTOMERS -> loadCustomers()
            ServerReportTab.EXPIRY -> loadExpiry()
            ServerReportTab.TEAM -> loadTeam()
        }
    }

    // ---- Sales owns daily / monthly / yearly views -----------------------

    fun setSalesView(view: String) {
        // Only daily, monthly and yearly are accepted. For example, "weekly" or the current view
        // returns without a change or a request.
        if (view !in listOf("daily", "monthly", "yearly") || view == _uiState.value.salesView) return
        _uiState.value = _uiState.value.copy(salesView = view)
        loadSales()
    }

    private fun loadSales() {
        // The view is read before launching, so the request and the later staleness check both use
        // the value from the time of the call.
        val view = _uiState.value.salesView
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getSalesReport(view)
                // A reply for a view the user has since left is dropped; the request for the view
                // now chosen fills sales.
                if (view != _uiState.value.salesView) return@launch
                // A successful reply with no body counts as a failure. For example, a 204 reply
                // gives "Could not load the sales report (HTTP 204)".
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, sales = response.body()
                    )
                } else failLoad("Could not load the sales report (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load the sales report")
            }
        }
    }

    /**
     * Public and independent of beginLoad, so it never touches isLoading or error. A failed reply
     * keeps the previous peakHours, while a successful reply with a null body sets it to null.
     */
    fun loadPeakHours() {
        viewModelScope.launch {
            try {
                val response = apiService.getPeakHoursReport()
                if (response.isSuccessful) {
                    _uiState.value = _uiState.value.copy(peakHours = response.body())
                }
            } catch (_: Exception) {
                // Optional section; errors are ignored.
            }
        }
    }

    // ---- Profit & loss ---------------------------------------------------

    private fun loadProfitLoss() {
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getProfitLossReport()
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, profitLoss = response.body()
                    )
                } else failLoad("Could not load profit & loss (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load profit & loss")
            }
        }
    }

    // ---- Product performance --------------------------------------------

    fun setProductsOrder(order: String) {
        // Accepts only "best" or "worst". An unchanged order skips the reload.
        if (order !in listOf("best", "worst") || order == _uiState.value.productsOrder) return
        _uiState.value = _uiState.value.copy(productsOrder = order)
        loadProducts()
    }

    private fun loadProducts() {
        // Unlike loadSales, this load does not compare the reply with the current productsOrder.
        // Replies are applied in the order they arrive.
        val order = _uiState.value.productsOrder
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getProductsReport(order)
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, products = response.body()
                    )
                } else failLoad("Could not load product report (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load product report")
            }
        }
    }

    // ---- GST summary -----------------------------------------------------

    fun setGstGroupBy(groupBy: String) {
        // Only "gst_rate" and "hsn" are accepted as groupings.
        if (groupBy !in listOf("gst_rate", "hsn") || groupBy == _uiState.value.gstGroupBy) return
        _uiState.value = _uiState.value.copy(gstGroupBy = groupBy)
        loadGst()
    }

    private fun loadGst() {
        val groupBy = _uiState.value.gstGroupBy
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getGstReport(groupBy)
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, gst = response.body()
                    )
                } else failLoad("Could not load GST summary (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load GST summary")
            }
        }
    }

    // ---- Stock aging -----------------------------------------------------

    fun setStockDays(days: Int) {
        // Any Int, including zero or a negative number, is stored and passed to the request. Only
        // an unchanged value is skipped.
        if (days == _uiState.value.stockDays) return
        _uiState.value = _uiState.value.copy(stockDays = days)
        loadStock()
    }

    private fun loadStock() {
        val days = _uiState.value.stockDays
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getStockAgingReport(days)
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, stock = response.body()
                    )
                } else failLoad("Could not load stock aging (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load stock aging")
            }
        }
    }

    // ---- Customer report -------------------------------------------------

    private fun loadCustomers() {
        viewModelScope.launch {
            beginLoad()
            try {
                // Takes no parameters, so the only way to reload this report is refresh while the
                // CUSTOMERS tab is active.
                val response = apiService.getCustomerReport()
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, customers = response.body()
                    )
                } else failLoad("Could not load customers report (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load customers report")
            }
        }
    }

    // ---- Expiry ----------------------------------------------------------

    fun setExpiryDays(days: Int) {
        // Works like setStockDays: any new day count is stored and fetched, and a repeated value
        // is ignored.
        if (days == _uiState.value.expiryDays) return
        _uiState.value = _uiState.value.copy(expiryDays = days)
        loadExpiry()
    }

    private fun loadExpiry() {
        val days = _uiState.value.expiryDays
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getExpiryReport(days)
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, expiry = response.body()
                    )
                } else failLoad("Could not load expiry report (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load expiry report")
            }
        }
    }

    // ---- Team (salesman) report -----------------------------------------

    private fun loadTeam() {
        // Loaded from the salesman endpoint into the team field of the state.
        viewModelScope.launch {
            beginLoad()
            try {
                val response = apiService.getSalesmanReport()
                if (response.isSuccessful && response.body() != null) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false, error = null, team = response.body()
                    )
                } else failLoad("Could not load the team report (HTTP ${response.code()})")
            } catch (e: Exception) {
                failLoad(e.message ?: "Could not load the team report")
            }
        }
    }

    /**
     * Runs on every refresh whatever the tab. Like peak hours, it leaves isLoading and error
     * alone, and its failures are swallowed.
     */
    private fun loadSummary() {
        viewModelScope.launch {
            try {
                val response = apiService.getReportSummary()
                if (response.isSuccessful) {
                    _uiState.value = _uiState.value.copy(summary = response.body())
                }
            } catch (_: Exception) {
                // Optional; errors are ignored.
            }
        }
    }

    /**
     * Clears only the message. Report data and isLoading are unchanged.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Called at the start of each loading coroutine. When several loads overlap, the first one to
     * finish sets isLoading to false even if others are still running.
     */
    private fun beginLoad() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
    }

    /**
     * Keeps the previously loaded report data, so the last successful content can stay on screen
     * next to the error message.
     */
    private fun failLoad(message: String) {
        _uiState.value = _uiState.value.copy(isLoading = false, error = message)
    }
}
