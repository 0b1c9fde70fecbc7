/*
 * Holds the dashboard screen's state as one immutable value: today's sales totals, recent
 * invoices, user and role flags, loading and error status, attendance status and sales-target
 * progress.
 */
package com.lanvitra.app.ui.dashboard

import com.lanvitra.app.data.local.entity.InvoiceEntity

/**
 * Every field has a default (zero, empty text or list, false, or null for the error texts, times
 * and targetPct), so DashboardUiState() is a valid empty screen and updates can go through copy.
 */
data class DashboardUiState(
    val todaySales: Double = 0.0,
    val invoiceCount: Int = 0,
    val cashTotal: Double = 0.0,
    val upiTotal: Double = 0.0,
    val lowStockCount: Int = 0,
    val recentInvoices: List<InvoiceEntity> = emptyList(),
    val userName: String = "",
    val companyName: String = "",
    val userRole: String = "",
    val isAdminOrShopkeeper: Boolean = false,
    val isBillingRole: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    // Attendance
    val attendanceCheckedIn: Boolean = false,
    val attendanceCheckedOut: Boolean = false,
    val attendanceCheckInTime: String? = null,
    val attendanceCheckOutTime: String? = null,
    val attendanceBusy: Boolean = false,
    val attendanceError: String? = null,
    // Sales target
    val hasTarget: Boolean = false,
    val targetAmount: Double = 0.0,
    val targetAchieved: Double = 0.0,
    val targetPct: Double? = null,
    val targetInvoiceCount: Int = 0,
)
