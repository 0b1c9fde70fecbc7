/*
 * Renders the customer list that sits inside a pull-to-refresh container, using a class whose
 * invoke operator is the composable. Each pass reads the shared CustomerListUiState through
 * state.value, so changes to that state recompose the content. The search field sends edits to
 * viewModel.search. Below it exactly one branch is drawn: a skeleton while loading, an empty state
 * when customers is empty, or else a lazy list of cards whose taps and edits pass the customer id
 * to the injected callbacks.
 */
package com.lanvitra.app.ui.customers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvitra.app.R
import com.lanvitra.app.ui.components.EmptyState
import com.lanvitra.app.ui.components.ListSkeleton

/**
 * Holds the view model, the state holder and the navigation callbacks, so callers invoke an
 * instance with just the box scope and the body needs nothing else passed in.
 */
internal class CustomerListScreenContent(
    private val viewModel: CustomerViewModel,
    private val state: State<CustomerListUiState>,
    private val onCustomerClick: (Long) -> Unit,
    private val onEditCustomer: (Long) -> Unit,
    private val onAddCustomer: () -> Unit,
) {
    // Content of the pull-to-refresh box: search field followed by loading, empty or list state.
    @Composable
    operator fun invoke(
        pullToRefreshBox: BoxScope,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            val searchQuery = state.value.searchQuery
            // The field displays only state.value.searchQuery, so each keystroke goes to
            // viewModel.search and appears on screen once the state carries the new query.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = {
                    viewModel.search(it)
                },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 8.dp,
                        ),
                placeholder = { Text("Search customers") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
            )
            // Loading is checked first, so during a load the skeleton replaces the list even if
            // customers already holds items.
            if (state.value.isLoading) {
                ListSkeleton(
                    Modifier.fillMaxSize(),
                    7,
                )
            } else {
                if (state.value.customers.isEmpty()) {
                    // The centred box places the empty-state message in the middle of the area
                    // left below the search field.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Every argument branches on isBlank, so a query of only spaces counts as
                        // no search and shows the add-customer invitation with its action. A query
                        // such as "ab" with no matches shows no-results text and passes a null
                        // label and action, leaving nothing to press.
                        EmptyState(
                            icon = Icons.Default.People,
                            title =
                                if (state.value.searchQuery.isBlank()) {
                                    "No customers yet"
                                } else {
                                    stringResource(R.string.no_customers)
                                },
                            message =
                                if (state.value.searchQuery.isBlank()) {
                                    "Save customers to track dues, ledgers and credit limits"
                                } else {
                                    "Try a different search term"
                                },
                            actionLabel =
                                if (state.value.searchQuery.isBlank()) {
                                    "Add customer"
                                } else {
                                    null
                                },
                            onAction =
                                if (state.value.searchQuery.isBlank()) {
                                    onAddCustomer
                                } else {
                                    null
                                },
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        val customers = state.value.customers
                        // Keying by id keeps each card's item state attached to its customer when
                        // the list is filtered or reordered. Ids must be unique within the list,
                        // because LazyColumn rejects duplicate keys.
                        items(
                            customers,
                            key = { customer -> customer.id },
                        ) { customer ->
                            CustomerCard(
                                customer = customer,
                                onClick = { onCustomerClick(customer.id) },
                                onEdit = { onEditCustomer(customer.id) },
                            )
                        }
                    }
                }
            }
        }
    }
}
