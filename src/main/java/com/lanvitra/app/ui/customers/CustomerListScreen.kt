package com.lanvitra.app.ui.customers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.data.local.entity.CustomerEntity
import com.lanvitra.app.ui.theme.danger
import com.lanvitra.app.ui.theme.primary
import com.lanvitra.app.ui.theme.success
import com.lanvitra.app.ui.theme.warning

/** Customer list with search and pull-to-refresh; a card opens the ledger, its pencil the form. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerListScreen(
    onBack: () -> Unit,
    onAddCustomer: () -> Unit,
    onOpenLedger: (Long) -> Unit,
    onEditCustomer: (Long) -> Unit,
    viewModel: CustomerViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(state.value.error) {
        state.value.error?.let { snackbarHostState.showSnackbar(it); viewModel.clearError() }
    }
    val content = remember(viewModel, state, onOpenLedger, onEditCustomer, onAddCustomer) {
        CustomerListScreenContent(viewModel, state, onOpenLedger, onEditCustomer, onAddCustomer)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.customers)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddCustomer, containerColor = primary) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_customer_title))
            }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.value.isRefreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) { content(this) }
    }
}

/** One customer; the colour of the balance says settled, due or over the credit limit (none when 0). */
@Composable
fun CustomerCard(customer: CustomerEntity, onClick: () -> Unit, onEdit: () -> Unit) {
    val creditStatus = when {
        customer.ledgerBalance <= 0.0 -> success
        customer.creditLimit <= 0.0 || customer.ledgerBalance < customer.creditLimit -> warning
        else -> danger
    }
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        CustomerListCardContent({ onEdit() }, customer, creditStatus)
    }
}
