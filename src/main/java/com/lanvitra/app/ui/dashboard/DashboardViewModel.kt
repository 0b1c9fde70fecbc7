/*
 * Builds the dashboard screen's state by merging repository streams and one-shot remote calls into
 * a single DashboardUiState held in a MutableStateFlow. Construction starts long-lived collectors
 * for user identity, invoices and low-stock products, plus one-shot loads of attendance and sales
 * target. Each update copies the current state and overwrites only its own fields, so concurrent
 * writers keep each other's values. Check-in, check-out and refresh are started by the user and
 * ignore repeat calls while their busy flag is set. Refresh re-runs the attendance and target
 * loads after syncing.
 */
package com.lanvitra.app.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvitra.app.data.remote.dto.AttendanceStatusDto
import com.lanvitra.app.data.repository.AuthRepository
import com.lanvitra.app.data.repository.InvoiceRepository
import com.lanvitra.app.data.repository.ProductRepository
import com.lanvitra.app.data.repository.SalesmanRepository
import com.lanvitra.app.data.repository.SyncRepository
import com.lanvitra.app.util.DateUtils
import com.lanvitra.app.util.RoleHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val authRepository: AuthRepository,
    private val productRepository: ProductRepository,
    private val syncRepository: SyncRepository,
    private val roleHelper: RoleHelper,
    private val salesmanRepository: SalesmanRepository
) : ViewModel() {

    /**
     * Written only through copy of the current value, so each coroutine changes just the fields it
     * owns.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /**
     * Each call launches its own coroutine, so state updates arrive in whatever order the sources
     * emit, not in this call order.
     */
    init {
        loadDashboard()
        observeInvoices()
        observeLowStock()
        loadAttendance()
        loadTarget()
    }

    private fun observeInvoices() {
        viewModelScope.launch {
            invoiceRepository.getAllInvoices().collect { invoices ->
                val todayStart = DateUtils.getTodayStartMillis()
                val todayEnd = DateUtils.getTodayEndMillis()
                val todayInvoices = invoices.filter {
                    it.createdAt in todayStart..todayEnd
                }
                // Example: today's invoices of CASH 100, upi 50 and CARD 30 give todaySales 180,
                // cashTotal 100 and upiTotal 50. CARD counts only toward the total. recentInvoices
                // takes the first 20 of the full list, in emitted order, not just today's
                // invoices.
                _uiState.value = _uiState.value.copy(
                    todaySales = todayInvoices.sumOf { it.grandTotal },
                    invoiceCount = todayInvoices.size,
                    cashTotal = todayInvoices.filter { it.paymentMethod.equals("CASH", ignoreCase = true) }
                        .sumOf { it.grandTotal },
                    upiTotal = todayInvoices.filter { it.paymentMethod.equals("UPI", ignoreCase = true) }
                        .sumOf { it.grandTotal },
                    recentInvoices = invoices.take(20)
                )
            }
        }
    }

    private fun loadDashboard() {
        viewModelScope.launch {
            // isLoading stays true until the first userName emission arrives.
            _uiState.value = _uiState.value.copy(isLoading = true)

            authRepository.userName.collect { name ->
                _uiState.value = _uiState.value.copy(userName = name, isLoading = false)
            }
        }
        viewModelScope.launch {
            authRepository.companyName.collect { name ->
                _uiState.value = _uiState.value.copy(companyName = name)
            }
        }
        viewModelScope.launch {
            // The two role flags come from roleHelper, not from the emitted role, and are re-read
            // on each role emission.
            authRepository.userRole.collect { role ->
                _uiState.value = _uiState.value.copy(
                    userRole = role,
                    isAdminOrShopkeeper = roleHelper.isAdminOrShopkeeper(),
                    isBillingRole = roleHelper.isBillingRole()
                )
            }
        }
    }

    /** Loads today's salesman check-in / check-out state. */
    private fun loadAttendance() {
        viewModelScope.launch {
            // A failure is ignored, so the attendance fields keep their previous values.
            salesmanRepository.attendanceToday()
                .onSuccess { attendance -> _uiState.value = applyAttendance(attendance) }
        }
    }

    fun checkIn() {
        // Returns without action while a check-in or check-out is already marked busy.
        if (_uiState.value.attendanceBusy) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(attendanceBusy = true, attendanceError = null)
            // On success applyAttendance also clears any error. On failure the fixed text is used
            // only when the exception has no message.
            salesmanRepository.checkIn()
                .onSuccess { attendance ->
                    _uiState.value = applyAttendance(attendance).copy(attendanceBusy = false)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        attendanceBusy = false,
                        attendanceError = e.message ?: "Could not check in"
                    )
                }
        }
    }

    /**
     * Mirrors checkIn, sharing the same busy flag, so a check-in and a check-out cannot both be
     * marked in progress.
     */
    fun checkOut() {
        if (_uiState.value.attendanceBusy) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(attendanceBusy = true, attendanceError = null)
            salesmanRepository.checkOut()
                .onSuccess { attendance ->
                    _uiState.value = applyAttendance(attendance).copy(attendanceBusy = false)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        attendanceBusy = false,
                        attendanceError = e.message ?: "Could not check out"
                    )
                }
        }
    }

    /**
     * Writes only when an error is present.
     */
    fun clearAttendanceError() {
        if (_uiState.value.attendanceError != null) {
            _uiState.value = _uiState.value.copy(attendanceError = null)
        }
    }

    /**
     * Reads _uiState at call time, after the repository call has resumed, so fields changed in the
     * meantime by other collectors are kept.
     */
    private fun applyAttendance(attendance: AttendanceStatusDto): DashboardUiState =
        _uiState.value.copy(
            attendanceCheckedIn = attendance.checkedIn,
            attendanceCheckedOut = attendance.checkedOut,
            attendanceCheckInTime = attendance.checkIn,
            attendanceCheckOutTime = attendance.checkOut,
            attendanceError = null
        )

    /** Loads the salesman's sales target progress. */
    private fun loadTarget() {
        viewModelScope.launch {
            // A null target becomes 0.0. On failure the target fields keep their previous values.
            salesmanRepository.mySalesTarget().onSuccess { salesTarget ->
                _uiState.value = _uiState.value.copy(
                    hasTarget = salesTarget.hasTarget,
                    targetAmount = salesTarget.target ?: 0.0,
                    targetAchieved = salesTarget.achieved,
                    targetPct = salesTarget.achievementPct,
                    targetInvoiceCount = salesTarget.invoiceCount
                )
            }
        }
    }

    private fun observeLowStock() {
        viewModelScope.launch {
            productRepository.getLowStockProducts().collect { products ->
                _uiState.value = _uiState.value.copy(lowStockCount = products.size)
            }
        }
    }

    /**
     * Pulls fresh data from the server (sync + remote invoices + remote products),
     * then reloads the server-only sections. Sets an error if any step threw.
     */
    fun refresh() {
        // Repeat calls are dropped while a refresh is running.
        if (_uiState.value.isRefreshing) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isRefreshing = true, error = null)
            // The three steps run one after another. Each is wrapped in runCatching so one failure
            // doesn't skip the rest. getOrThrow turns a failed Result into an exception so
            // runCatching records it.
            val results = listOf(
                runCatching { syncRepository.performFullSync().getOrThrow() },
                runCatching { invoiceRepository.fetchRemoteInvoices() },
                runCatching { productRepository.fetchAndCacheProducts().getOrThrow() }
            )
            // Only whether any step failed matters. The message shown is the same whichever step
            // failed.
            val failed = results.firstOrNull { it.isFailure }
            _uiState.value = _uiState.value.copy(
                isRefreshing = false,
                error = failed?.let { "Couldn't refresh — check your connection and try again" }
            )
            // Only the one-shot sections are reloaded here. Each call launches a new coroutine, so
            // these loads may finish after isRefreshing is already false.
            loadAttendance()
            loadTarget()
        }
    }

    /** Clears the refresh error. */
    fun clearError() {
        // Leaves the state untouched when there is no error.
        if (_uiState.value.error != null) _uiState.value = _uiState.value.copy(error = null)
    }
}
