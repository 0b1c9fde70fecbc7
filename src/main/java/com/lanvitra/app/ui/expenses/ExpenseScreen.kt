/*
 * Shows a paged list of expenses taken from ExpenseViewModel.uiState, and an add-expense dialog
 * whose fields are read from and written back to that view model. ExpenseScreen collects the
 * state, renders each entry through ExpenseCard, and composes AddExpenseDialog while
 * state.dialog.visible is true. Refresh, load more, opening or closing the dialog, each field edit
 * and submit are passed to the view model as calls. No screen data is kept in the composables
 * themselves. The one local value is whether the category menu is open. A message in the state is
 * shown once in a snackbar and then cleared through the view model.
 */
package com.lanvitra.app.ui.expenses

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.gray600
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.warning

/**
 * Root screen: the top bar, the add button, a pull-to-refresh list and the optional dialog all
 * read one state snapshot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseScreen(
    onNavigateBack: () -> Unit,
    viewModel: ExpenseViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the started state.
    // Each new uiState value recomposes everything that reads state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message, so it restarts when the message changes. showSnackbar
    // suspends until the snackbar goes away, so clearMessage runs only afterwards. If a different
    // message arrives first, this coroutine is cancelled and the new one takes over.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbarHostState.showSnackbar(it); viewModel.clearMessage()
        }
    }

    // The Scaffold's inner padding goes to PullToRefreshBox, which keeps the list clear of the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Expenses") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = { viewModel.openDialog() }, containerColor = primary) {
                Icon(Icons.Default.Add, contentDescription = "Add Expense")
            }
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.isLoading,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Rows appear in this order: the error or offline notice, then the empty text or the
            // entries, then the load-more button.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The offline notice or load error sits above the list; more pages load on request.
                state.error?.let { item { Text(it, color = warning, style = MaterialTheme.typography.bodySmall) } }
                // The empty text waits for loaded, so an empty list during the first fetch shows
                // nothing rather than "No expenses yet".
                if (state.loaded && state.expenses.isEmpty()) item { Text("No expenses yet", color = gray600) }
                items(state.expenses) { entry -> ExpenseCard(entry) }
                // The button appears only while hasMore is true. It is disabled while
                // isLoadingMore, so taps cannot start another page request before the current one
                // finishes.
                if (state.hasMore) item {
                    TextButton(onClick = { viewModel.loadMore() }, enabled = !state.isLoadingMore, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.load_more))
                    }
                }
            }
        }
    }

    // The dialog is composed only while visible, and every value it shows comes from state.dialog.
    // Closing and reopening it therefore shows whatever the view model still holds.
    if (state.dialog.visible) {
        AddExpenseDialog(
            dialog = state.dialog,
            categories = state.categories,
            onDismiss = { viewModel.closeDialog() },
            onAmountChange = { viewModel.setAmount(it) },
            onDescriptionChange = { viewModel.setDescription(it) },
            onCategoryChange = { id, name -> viewModel.setCategory(id, name) },
            onMethodChange = { viewModel.setPaymentMethod(it) },
            onConfirm = { viewModel.submit() }
        )
    }

}

/**
 * One card per entry: text on the left and the amount on the right, each limited to a single line.
 */
@Composable
private fun ExpenseCard(entry: ExpenseEntryUi) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp)
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the amount does not need. The amount
            // keeps its full width, and long text is cut with an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                // A blank description, including one made only of spaces, falls back to the label
                // "Expense".
                Text(
                    text = entry.description.ifBlank { "Expense" },
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // listOfNotNull drops nulls, and takeIf turns blank strings into nulls. For
                // example, category "Food", a blank payment method and creator "Admin" give "Food
                // • Admin" after the date. When pendingSync is true, the pending label is added
                // and the whole line turns the warning color.
                Text(
                    text = listOfNotNull(
                        entry.expenseDate,
                        entry.category.takeIf { it.isNotBlank() },
                        entry.paymentMethod.takeIf { it.isNotBlank() },
                        entry.createdBy.takeIf { it.isNotBlank() },
                        if (entry.pendingSync) stringResource(R.string.pending_sync) else null
                    ).joinToString(" • "),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (entry.pendingSync) warning else gray600,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Trailing zeros are stripped, so 250.0 shows as "250" and 12.50 as "12.5";
            // toPlainString keeps a whole value such as 100 from printing as "1E+2".
            Text(
                text = "₹${entry.amount.toBigDecimal().stripTrailingZeros().toPlainString()}",
                color = danger,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Holds no form data. Every field shows a value from dialog and reports edits through its
 * callback. The view model handles validation and saving, and reports problems back through
 * dialog.error.
 */
@Composable
private fun AddExpenseDialog(
    dialog: ExpenseDialogState,
    categories: List<Pair<Long, String>>,
    onDismiss: () -> Unit,
    onAmountChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onCategoryChange: (Long, String) -> Unit,
    onMethodChange: (String) -> Unit,
    onConfirm: () -> Unit
) {
    // The dialog leaves composition when hidden, so this flag starts false each time the dialog
    // opens.
    var categoryMenuOpen by remember { mutableStateOf(false) }

    // While isSaving is true, both buttons, the category field and the method chips are disabled.
    // That keeps the form fixed until the save finishes.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = onConfirm, enabled = !dialog.isSaving) {
                // The spinner replaces the label while saving. It is sized and colored white to
                // fit inside the button.
                if (dialog.isSaving) {
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        modifier = Modifier.size(16.dp),
                        color = androidx.compose.ui.graphics.Color.White
                    )
                } else Text("Add Expense")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !dialog.isSaving) { Text("Cancel") }
        },
        title = { Text("Add Expense") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The amount stays a raw string exactly as typed. Parsing it is left to the view
                // model's setAmount and submit.
                OutlinedTextField(
                    value = dialog.amount,
                    onValueChange = onAmountChange,
                    label = { Text("Amount ₹") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )

                OutlinedTextField(
                    value = dialog.description,
                    onValueChange = onDescriptionChange,
                    label = { Text("Description") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )

                // Category dropdown
                Box {
                    // The field is read-only and ignores onValueChange, so a category can be set
                    // only by picking from the menu below. Picking sends both the id and the name.
                    OutlinedTextField(
                        value = dialog.categoryName,
                        onValueChange = {},
                        label = { Text("Category") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !dialog.isSaving) { categoryMenuOpen = true },
                        readOnly = true,
                        enabled = !dialog.isSaving,
                        // The text field takes the taps on its body; this button and the cover
                        // below open the menu.
                        trailingIcon = {
                            IconButton(onClick = { categoryMenuOpen = true }, enabled = !dialog.isSaving) { Icon(
                                if (categoryMenuOpen) Icons.Default.KeyboardArrowUp
                                else Icons.Default.KeyboardArrowDown,
                                contentDescription = "Choose category"
                            ) }
                        }
                    )
                    // A cover over the field, so a tap on its body opens the menu too.
                    Box(Modifier.matchParentSize().clickable(enabled = !dialog.isSaving) { categoryMenuOpen = true })
                    // Placing the menu in the same Box as the field anchors it to the field.
                    // Tapping outside calls onDismissRequest, which only closes the menu.
                    DropdownMenu(
                        expanded = categoryMenuOpen,
                        onDismissRequest = { categoryMenuOpen = false }
                    ) {
                        // Each pair is split into id and name. A click reports both and closes the
                        // menu. With an empty categories list, the menu opens with no items.
                        categories.forEach { (id, name) ->
                            DropdownMenuItem(
                                text = { Text(name) },
                                onClick = { onCategoryChange(id, name); categoryMenuOpen = false }
                            )
                        }
                    }
                }

                // Payment method chips
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The fixed keys are sent in lowercase and shown in uppercase. A chip is
                    // highlighted only on an exact string match, so a paymentMethod outside these
                    // four, such as "", highlights no chip.
                    listOf("cash", "bank", "upi", "card").forEach { pm ->
                        val selected = dialog.paymentMethod == pm
                        // The modifier order is background, then clickable, then padding. This
                        // puts the inner padding inside both the colored shape and the touch area.
                        Text(
                            text = pm.uppercase(),
                            style = MaterialTheme.typography.labelMedium,
                            color = if (selected) primary else gray600,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                            modifier = Modifier
                                .background(
                                    if (selected) primary.copy(alpha = 0.12f)
                                    else MaterialTheme.colorScheme.surfaceVariant,
                                    RoundedCornerShape(8.dp)
                                )
                                .clickable(enabled = !dialog.isSaving) { onMethodChange(pm) }
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        )
                    }
                }

                // Only a non-null error adds this line under the inputs. When the view model
                // clears the error, the line disappears.
                dialog.error?.let {
                    Text(it, color = danger, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    )
}
