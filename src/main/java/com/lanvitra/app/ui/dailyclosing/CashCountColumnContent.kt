/*
 * Renders the cash-count card body: a numeric field bound to a caller-owned MutableState, and a
 * reconciliation summary comparing the counted cash with what the drawer should hold. Each edit is
 * filtered and written back to cashCollected, which triggers recomposition. The error flag and the
 * summary rows are then recomputed from that same string. It takes the card's ColumnScope as a
 * parameter when invoked.
 */
package com.lanvitra.app.ui.dailyclosing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.util.DateUtils

// ┌─────────────────────────────────────────────────────────┐
// │  Cash-count card body                                    │
// └─────────────────────────────────────────────────────────┘

internal class CashCountColumnContent(
    private val closingData: DailyClosingData,
    private val openingCash: Double,
    private val cashCollected: MutableState<String>
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        with(cardScope) {
            Column(Modifier.padding(16.dp)) {
                    Text(
                        "Cash Count", fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(Modifier.height(12.dp))

                    // Non-empty input that does not parse as a number
                    val cashInvalid = cashCollected.value.isNotBlank() && cashCollected.value.toDoubleOrNull() == null
                    // Input keeps only digits and dots and is capped at 10 characters. Several
                    // dots can survive, so "1.2.3" still fails the parse check above and shows the
                    // error. Empty input shows no error.
                    OutlinedTextField(
                        value = cashCollected.value,
                        onValueChange = { raw ->
                            cashCollected.value = raw.filter { ch -> ch.isDigit() || ch == '.' }.take(10)
                        },
                        label = { Text(stringResource(R.string.cash_collected_drawer)) },
                        isError = cashInvalid,
                        supportingText = {
                            if (cashInvalid) {
                                Text(stringResource(R.string.cash_count_validation_error))
                            }
                        },
                        shape = RoundedCornerShape(8.dp),
                        modifier = Modifier.fillMaxWidth()
                    )

                    // The summary appears only once the text parses as a number, so blank or
                    // malformed input hides it entirely.
                    val collected = cashCollected.value.toDoubleOrNull()
                    if (collected != null) {
                        // Expected cash is sales plus the opening float, and diff is counted minus
                        // expected. For example, sales of 500, opening 100 and a count of 580 give
                        // an expected 600 and a diff of −20.
                        val expected = closingData.cashSales + openingCash
                        val diff = collected - expected
                        Spacer(Modifier.height(8.dp))
                        // The opening-cash row is skipped when openingCash is zero or negative.
                        if (openingCash > 0) {
                            SummaryRow(
                                stringResource(R.string.opening_cash),
                                DateUtils.formatCurrency(openingCash)
                            )
                        }
                        SummaryRow("Expected in Drawer", DateUtils.formatCurrency(expected))
                        // A zero or positive diff uses the success colour and any shortfall uses
                        // danger, so the −20 example shows in danger.
                        SummaryRow(
                            stringResource(R.string.cash_difference),
                            DateUtils.formatCurrency(diff),
                            if (diff >= 0) success else danger
                        )
                    }
                }
        }
    }
}
