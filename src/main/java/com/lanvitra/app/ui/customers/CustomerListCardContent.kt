/*
 * Renders the inside of one customer row within a caller's Column: a circular initial avatar, the
 * name, phone and optional GSTIN, a status pill above the formatted ledger balance, and an edit
 * button. The pill text is worked out here from the balance and credit limit, while the pill and
 * balance colours come from the creditStatus colour the caller passes in. Tapping edit hands only
 * the customer's id to onEditCustomer.
 */
package com.lanvitra.app.ui.customers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.ui.components.StatusPill
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.goldContainer
import com.lanvitra.app.ui.theme.goldDark
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.skyContainer
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.ui.theme.warning
import com.lanvitra.app.util.DateUtils

// Card body for one customer: initial avatar, contact details, credit status and an edit action.
@Composable
internal fun ColumnScope.CustomerListCardContent(
    onEditCustomer: (Long) -> Unit,
    customer: CustomerEntity,
    creditStatus: Color
) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(40.dp).clip(CircleShape).background(primary), contentAlignment = Alignment.Center) {
            // The avatar shows the first character of the name in upper case; an empty name gives
            // an empty circle.
            Text(customer.name.take(1).uppercase(), color = Color.White, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column all width left after the fixed avatar, status column and
        // icon, so long names are cut with an ellipsis instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(customer.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(customer.phone, color = gray600, style = MaterialTheme.typography.bodySmall)
            // The GST line is only shown when gstin is non-empty.
            if (customer.gstin.isNotEmpty()) Text("GST: ${customer.gstin}", color = gray600, style = MaterialTheme.typography.bodySmall)
        }
        Column(horizontalAlignment = Alignment.End) {
            StatusPill(
                when {
                    // A zero or negative balance counts as settled, e.g. -250.0 shows "Settled".
                    customer.ledgerBalance <= 0.0 -> "Settled"
                    // A limit of zero or less means no limit, so any positive balance is "Due";
                    // with limit 5000.0, a balance of 4999.0 is "Due" and 5000.0 falls through to
                    // "Over limit".
                    customer.creditLimit <= 0.0 || customer.ledgerBalance < customer.creditLimit -> "Due"
                    else -> "Over limit"
                },
                containerColor = when (creditStatus) {
                    // The colours match creditStatus against the theme's success and warning
                    // values; any other colour gets the danger styling.
                    success -> skyContainer
                    warning -> goldContainer
                    else -> danger.copy(alpha = 0.12f)
                },
                contentColor = when (creditStatus) {
                    success -> primary
                    warning -> goldDark
                    else -> danger
                }
            )
            Spacer(Modifier.height(6.dp))
            Text(DateUtils.formatCurrency(customer.ledgerBalance), color = creditStatus, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.width(4.dp))
        // Keying remember on both the callback and the customer builds a new click lambda when
        // either changes, so the id passed is never from an earlier customer.
        IconButton(onClick = remember(onEditCustomer, customer) { { onEditCustomer(customer.id) } }) {
            Icon(
                Icons.Default.Edit,
                contentDescription = "Edit ${customer.name}"
            )
        }
    }
}
