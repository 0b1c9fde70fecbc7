package com.lanvitra.app.ui.invoices

import com.lanvitra.app.data.local.entity.InvoiceEntity
import java.time.Instant
import java.time.ZoneId

/**
 * 86,400,000 ms; "d30" uses a rolling 30 x 24 h window, not calendar days.
 */
private const val MS_PER_DAY = 24L * 60L * 60L * 1000L

/** Epoch millis for the start (00:00) of the calendar day containing [now] in the system zone. */
private fun startOfDay(now: Long): Long =
    Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault())
        .toLocalDate()
        .atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

/** Epoch millis for the start (00:00 on the 1st) of the calendar month containing [now]. */
private fun startOfMonth(now: Long): Long =
    Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault())
        .toLocalDate()
        .withDayOfMonth(1)
        .atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

/**
 * Pure client-side filter for the invoice register. [now] defaults to the current time and
 * is the reference point for the date windows.
 */
fun filterInvoices(
    invoices: List<InvoiceEntity>,
    query: String,
    billFilter: String,
    dateFilter: String,
    now: Long = System.currentTimeMillis()
): List<InvoiceEntity> {
    // An empty or blank query matches every invoice.
    val q = query.trim().lowercase()
    // Keeps the input order. Empty input gives an empty list.
    return invoices.filter { inv ->
        val matchesQuery = when {
            q.isEmpty() -> true
            else -> inv.invoiceNumber.lowercase().contains(q) ||
                inv.customerName.lowercase().contains(q) ||
                inv.customerPhone.contains(q)
        }
        // Case-insensitive, so "Cancelled" and "CANCELLED" both match.
        val cancelled = inv.status.equals("cancelled", true)
        val draft = inv.status.equals("draft", true)
        val paid = inv.paymentStatus.equals("paid", true)
        // Cancelled invoices never count as paid or unpaid, and drafts never count as unpaid, so
        // each invoice lands in at most one of those three buckets.
        val matchesBill = when (billFilter) {
            "draft" -> draft
            "cancelled" -> cancelled
            "paid" -> paid && !cancelled
            "unpaid" -> !paid && !draft && !cancelled
            else -> true
        }
        // "today" and "month" cut at local midnight in the system zone; an unknown key matches
        // every date.
        val matchesDate = when (dateFilter) {
            "today" -> inv.createdAt >= startOfDay(now)
            "month" -> inv.createdAt >= startOfMonth(now)
            "d30" -> inv.createdAt >= now - 30L * MS_PER_DAY
            else -> true
        }
        // An invoice is kept only when it passes all three tests. For example, "d30" keeps
        // createdAt >= now − 2,592,000,000 ms.
        matchesQuery && matchesBill && matchesDate
    }
}
