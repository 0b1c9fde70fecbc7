/*
 * Draws one invoice as a single card row: a receipt tile, a middle column with the invoice number,
 * sync and status markers, customer and creation time, and a right column with the grand total and
 * a payment-method pill. The invoice's synced flag sets both the tile tint and the sync icon. Its
 * status, type and payment method choose which pills appear and in which colours.
 */
package com.lanvitra.app.ui.invoices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.SyncProblem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvitra.app.data.local.entity.InvoiceEntity
import com.lanvitra.app.ui.components.IconTile
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.goldContainer
import com.lanvitra.app.ui.theme.goldDark
import com.lanvitra.app.ui.theme.gray500
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.skyContainer
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.ui.theme.warning
import com.lanvitra.app.util.DateUtils

/**
 * Holds one InvoiceEntity, and every value shown is read from it each time the layout composes.
 */
internal class InvoiceCardContent(private val invoice: InvoiceEntity) {

    /**
     * invoke is a member extension on ColumnScope, so a caller needs both this instance and a
     * ColumnScope receiver in scope. The Row it emits becomes one child of that column.
     */
    @Composable
    fun ColumnScope.invoke() {
        // Children run left to right: tile, 12dp gap, weighted text column, 8dp gap, right-aligned
        // amount column, with 14dp padding on all sides.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading visual block.
            IconTile(
                icon = Icons.Default.Receipt,
                tint = if (invoice.synced) skyContainer else goldContainer,
                size = 42.dp,
                contentDescription = invoice.invoiceNumber
            )
            Spacer(Modifier.width(12.dp))

            // weight(1f) gives this column only the width left after the tile and the amount
            // column are measured, so a long invoice number or customer name is cut with an
            // ellipsis instead of pushing the total aside.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = invoice.invoiceNumber,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.width(6.dp))
                    // A synced invoice shows CheckCircle in success colour, otherwise SyncProblem
                    // in warning colour. The null contentDescription leaves it unannounced to
                    // screen readers.
                    Icon(
                        imageVector = if (invoice.synced) Icons.Default.CheckCircle else Icons.Default.SyncProblem,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = if (invoice.synced) success else warning
                    )
                    // Lowercasing makes the match case-insensitive, so "CANCELLED" becomes
                    // "cancelled" and its pill reads "Cancelled". Any other status adds no pill.
                    val status = invoice.status.lowercase()
                    if (status == "draft" || status == "cancelled") {
                        Spacer(Modifier.width(6.dp))
                        StatusPill(
                            text = status.replaceFirstChar { it.uppercaseChar() },
                            containerColor = if (status == "draft") warning.copy(alpha = .14f) else danger.copy(alpha = .14f),
                            contentColor = if (status == "draft") warning else danger
                        )
                    }
                    // equals with ignoreCase true matches "dc" or "DC", and this pill comes after
                    // any status pill.
                    if (invoice.invoiceType.equals("dc", true)) {
                        Spacer(Modifier.width(6.dp))
                        StatusPill("DC", containerColor = primary.copy(alpha = .14f), contentColor = primary)
                    }
                }
                Spacer(Modifier.height(3.dp))
                Text(
                    invoice.customerName,
                    color = gray600,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Unlike the lines above, this text sets no maxLines, so a long formatted time may
                // wrap.
                Text(
                    DateUtils.formatDateTime(invoice.createdAt),
                    color = gray500,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(Modifier.width(8.dp))

            Column(horizontalAlignment = Alignment.End) {
                Text(
                    DateUtils.formatCurrency(invoice.grandTotal),
                    color = primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(5.dp))
                // The method is trimmed and uppercased and a blank value becomes "OTHER", so " upi
                // " maps to "UPI". UPI and CASH share the skyContainer background but differ in
                // text colour, while "OTHER" or any unlisted method such as "NEFT" falls to the
                // danger colours.
                val method = invoice.paymentMethod.trim().uppercase().ifEmpty { "OTHER" }
                StatusPill(
                    text = method,
                    containerColor = when (method) {
                        "UPI" -> skyContainer
                        "CARD" -> goldContainer
                        "CASH" -> skyContainer
                        else -> danger.copy(alpha = .12f)
                    },
                    contentColor = when (method) {
                        "UPI" -> primary
                        "CARD" -> goldDark
                        "CASH" -> success
                        else -> danger
                    },
                    compact = false
                )
            }
        }
    }
}
