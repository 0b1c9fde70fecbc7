/*
 * Builds the settings screen: a scrolling column with a business card, appearance, printer and
 * sync sections, and a logout button, followed by modal dialogs drawn after the Scaffold.
 * Everything shown is read from the view model's uiState. Each choice made in a dialog goes to a
 * view model setter, and then that dialog's flag is cleared. Dialog visibility lives in remembered
 * Boolean states, and four of these, along with the uiState holder, are passed as objects into the
 * printer and sync helpers so those helpers share the state the dialogs observe. Logging out takes
 * one or two confirmations, handled in the logout dialogs near the end.
 */
package com.lanvitra.app.ui.settings

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvitra.app.R
import com.lanvitra.app.ui.components.GradientButton
import com.lanvitra.app.ui.components.IconTile
import com.lanvitra.app.ui.components.SectionCard
import com.lanvitra.app.ui.components.rememberBluetoothPermissionGate
import com.lanvitra.app.ui.theme.Danger
import com.lanvitra.app.ui.theme.GoldContainer
import com.lanvitra.app.ui.theme.GoldDark
import com.lanvitra.app.ui.theme.Gray500
import com.lanvitra.app.ui.theme.Gray600
import com.lanvitra.app.ui.theme.Success
import com.lanvitra.app.util.LocaleHelper

/**
 * Screen entry point. Editing the business profile works only when canEditBusiness is true; with
 * the defaults the card cannot be clicked and onEditBusiness does nothing. Hilt supplies the view
 * model unless a caller passes one, which allows a different instance to be injected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    onLogout: () -> Unit,
    onEditBusiness: () -> Unit = {},
    canEditBusiness: Boolean = false,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // The State holder is kept next to the delegated value because the pills, SettingsRows and
    // SyncSection take the holder itself; collection pauses while the lifecycle is below STARTED,
    // so state read here can lag until the screen is visible again.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val state by stateHolder
    var showLogoutConfirm by remember { mutableStateOf(false) }
    // Kept as a MutableState object, not only a delegated var, so it can be handed to
    // SettingsRows; setting its value from there flips showPrinterDialog here and shows the
    // printer picker further down. The width, PDF and text mode flags are passed the same way.
    val printerDialog = remember { mutableStateOf(false) }
    var showPrinterDialog by printerDialog
    var showLanguageDialog by remember { mutableStateOf(false) }
    val widthDialog = remember { mutableStateOf(false) }
    var showWidthDialog by widthDialog
    val pdfDialog = remember { mutableStateOf(false) }
    var showPdfDialog by pdfDialog
    val textModeDialog = remember { mutableStateOf(false) }
    var showTextModeDialog by textModeDialog
    // Set to true only by the unsynced-sales dialog's logout button. The plain logout button
    // resets it to false each time, so a forced logout needs that warning to be confirmed again
    // before every attempt.
    var forceLogout by remember { mutableStateOf(false) }
    // Created once per composition of this screen and passed on to SettingsRows, which receives it
    // with the shared dialog flags.
    val bluetoothGate = rememberBluetoothPermissionGate()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // ── Business Profile card ──
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = canEditBusiness, onClick = onEditBusiness),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                // Card body lines are stacked with fixed spacers; their text comes straight from
                // uiState with no fallback, so an empty companyName or address leaves a blank
                // line.
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        state.companyName,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    // A fixed "+91 " prefix is added, so state.phone is expected without a country
                    // code; if phone is empty, the line shows only the prefix.
                    Text(
                        "+91 ${state.phone}",
                        style = MaterialTheme.typography.bodySmall,
                        color = GoldDark,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Capped at two lines, so a longer address is cut off with no expansion on the
                    // card.
                    Text(
                        state.address,
                        style = MaterialTheme.typography.bodySmall,
                        color = Gray600,
                        maxLines = 2,
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // ── Appearance ───────────────────────────────────────────────────────
            SectionCard(
                title = stringResource(R.string.appearance),
                icon = Icons.Default.DarkMode,
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The Switch's new checked value is thrown away, and any toggle calls
                    // toggleDarkMode. The switch therefore shows the new position only after the
                    // view model flips isDarkMode and uiState emits again.
                    AppearancePickerField(
                        selectedMode = state.isDarkMode,
                        onSelect = { viewModel.toggleDarkMode() },
                    )

                    HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))

                    // Language selector
                    SettingsOptionRow(
                        icon = Icons.Default.Language,
                        label = stringResource(R.string.language),
                        value = when (state.language) {
                            "hi" -> "Hindi"
                            "or" -> "Odia"
                            else -> "English"
                        },
                        onClick = { showLanguageDialog = true },
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // ── Printer section ──────────────────────────────────────────────────
            SectionCard(
                title = stringResource(R.string.printer_setup),
                icon = Icons.Default.Print,
                trailing = { PrinterStatusPill(stateHolder) },
            ) {
                // Printer, width, PDF style, text mode and test print rows.
                SettingsRows(stateHolder, viewModel, bluetoothGate, printerDialog, widthDialog, pdfDialog, textModeDialog).Content()
            }

            Spacer(Modifier.height(16.dp))

            // ── Sync ──────────────────────────────────────────────────────────────
            SectionCard(
                title = stringResource(R.string.sync_status),
                icon = Icons.Default.Sync,
                containerColor = when {
                    // Failures take precedence: any failed count turns the card red even when
                    // nothing is pending. Otherwise zero pending shows green and any other count
                    // shows gold; failed 0 with pending 0 is green, failed 2 with pending 0 is
                    // red.
                    state.syncFailedCount > 0 -> Danger.copy(alpha = 0.14f)
                    state.syncPendingCount == 0 -> Success.copy(alpha = 0.14f)
                    else -> GoldContainer
                },
                contentColor = when {
                    // Follows the same order as the container color above, so background and
                    // content color always come from the same branch.
                    state.syncFailedCount > 0 -> Danger
                    state.syncPendingCount == 0 -> Success
                    else -> GoldDark
                },
                trailing = { SyncStatusPill(stateHolder) },
            ) {
                // Same order again for the message; for example failed 0 and pending 3 gives "3
                // bills pending sync", a fixed English string, while the other two branches use
                // string resources.
                Text(
                    if (state.syncFailedCount > 0) stringResource(R.string.sync_error) else if (state.syncPendingCount == 0) stringResource(R.string.synced) else "${state.syncPendingCount} bills pending sync",
                    style = MaterialTheme.typography.bodySmall,
                )
                // When lastSyncTime is empty or whitespace, the line and its spacer are left out,
                // so the button section moves up.
                if (state.lastSyncTime.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "${stringResource(R.string.last_sync)}: ${state.lastSyncTime}",
                        style = MaterialTheme.typography.labelSmall,
                        color = Gray500,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Gets the view model and the shared state holder, the same holder the trailing
                // pill reads, so both follow one uiState emission.
                SyncSection(viewModel, stateHolder)
            }

            Spacer(Modifier.height(24.dp))

            // ── Logout ───────────────────────────────────────────────────────────
            GradientButton(
                text = stringResource(R.string.logout),
                onClick = { forceLogout = false; showLogoutConfirm = true },
                modifier = Modifier.fillMaxWidth(),
                height = 52.dp,
                gradientColors = listOf(Danger, Color(0xFFB91C1C)),
                icon = Icons.Default.Logout,
            )

            Spacer(Modifier.height(18.dp))

            Text(
                "billcrispy  •  v1.0.8",
                style = MaterialTheme.typography.labelSmall,
                color = Gray500,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────────────

    // Number of unsynced sales that blocked a logout, or null when nothing is blocked
    val blockedPending by viewModel.logoutBlocked.collectAsStateWithLifecycle()
    // Non-null means the view model refused a logout because of unsynced sales. Cancelling or
    // dismissing only calls clearLogoutBlocked. Confirming also clears it, then sets forceLogout
    // and reopens the normal logout confirmation, so the second logout call is forced.
    if (blockedPending != null) {
        // The message is pluralised from the count: 1 gives "1 sale has … deletes it", and 3 gives
        // "3 sales have … deletes them"; the title and body are fixed English.
        AlertDialog(
            onDismissRequest = { viewModel.clearLogoutBlocked() },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.clearLogoutBlocked()
                        forceLogout = true
                        showLogoutConfirm = true
                    },
                ) {
                    Text(stringResource(R.string.logout), color = Danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.clearLogoutBlocked() }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text("Unsynced sales", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "$blockedPending sale${if (blockedPending == 1) " has" else "s have"} not reached the server yet. Logging out now deletes ${if (blockedPending == 1) "it" else "them"} permanently. Connect to the internet and tap Sync first.",
                )
            },
        )
    }

    // Order matters here. The dialog flag is cleared first, then viewModel.logout runs, forced only
    // once the unsynced-sales warning was confirmed, and calls onLogout() after logging out.
    if (showLogoutConfirm) {
        // Cancelling or dismissing only hides this dialog and leaves forceLogout as it was;
        // pressing the logout button again is what resets it to false.
        AlertDialog(
            onDismissRequest = { showLogoutConfirm = false },
            title = { Text(stringResource(R.string.logout)) },
            text = { Text(stringResource(R.string.logout_confirm)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showLogoutConfirm = false
                        viewModel.logout(forceLogout, onLogout)
                    },
                ) {
                    Text(stringResource(R.string.logout), color = Danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutConfirm = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
        )
    }

    if (showPrinterDialog) {
        // Printer picker. Choosing an entry calls selectPrinter and closes; the only button is
        // cancel, which closes without changing anything.
        AlertDialog(
            onDismissRequest = { showPrinterDialog = false },
            confirmButton = {
                TextButton(onClick = { showPrinterDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.printer_setup), fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // With an empty list, a hint about Bluetooth and pairing is shown and nothing
                    // can be chosen; this dialog itself never asks for the list to be refreshed.
                    if (state.availablePrinters.isEmpty()) {
                        Text(
                            stringResource(R.string.no_printers_found) + ". Make sure Bluetooth is enabled and devices are paired.",
                        )
                    } else {
                        // One row per entry in the order uiState gives them; each row passes its
                        // own printer object, so two devices with the same name look the same but
                        // select different entries.
                        state.availablePrinters.forEach { printer ->
                            TextButton(
                                onClick = {
                                    viewModel.selectPrinter(printer)
                                    showPrinterDialog = false
                                },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(printer.name)
                            }
                        }
                    }
                }
            },
        )
    }

    // Language picker dialog
    if (showLanguageDialog) {
        // The context is read during composition because the onClick lambda below cannot call a
        // composable.
        val context = LocalContext.current
        // These are the codes given to setLanguage, and the same three the language row maps to
        // names there; any other stored code, including an empty one, appears as English on that
        // row.
        val languages = listOf(
            "en" to "English",
            "hi" to "Hindi",
            "or" to "Odia",
        )
        AlertDialog(
            onDismissRequest = { showLanguageDialog = false },
            title = { Text(stringResource(R.string.language), fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // On selection the setting is stored first and the dialog closed, then the
                    // locale is applied only if the context is an Activity; in any other context
                    // only the stored language changes here.
                    languages.forEach { (code, name) ->
                        TextButton(
                            onClick = {
                                viewModel.setLanguage(code)
                                showLanguageDialog = false
                                (context as? Activity)?.let { LocaleHelper.setLocale(it, code) }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(name)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showLanguageDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
        )
    }

    if (showWidthDialog) {
        AlertDialog(
            onDismissRequest = { showWidthDialog = false },
            confirmButton = {
                TextButton(onClick = { showWidthDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text("Paper Width", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // Width is stored as a column count: 32 for the paper_width_58 label and 48
                    // for paper_width_80. The current value is shown in GoldDark bold; a stored
                    // width matching neither leaves both rows plain.
                    listOf(
                        32 to stringResource(R.string.paper_width_58),
                        48 to stringResource(R.string.paper_width_80),
                    ).forEach { (cols, label) ->
                        TextButton(
                            onClick = {
                                viewModel.setPrinterWidth(cols)
                                showWidthDialog = false
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(
                                label,
                                color = if (state.printerWidth == cols) GoldDark else MaterialTheme.colorScheme.onSurface,
                                fontWeight = if (state.printerWidth == cols) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            },
        )
    }

    if (showPdfDialog) {
        AlertDialog(
            onDismissRequest = { showPdfDialog = false },
            confirmButton = {
                TextButton(onClick = { showPdfDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text("PDF style", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // The keys "default", "mini" and "pos" are what setPdfStyle receives and what
                    // pdfStyle is compared against for highlighting; an unknown stored key
                    // highlights no row.
                    listOf(
                        "default" to stringResource(R.string.pdf_style_default),
                        "mini" to stringResource(R.string.pdf_style_thermal_58),
                        "pos" to stringResource(R.string.pdf_style_thermal_80),
                    ).forEach { (style, label) ->
                        TextButton(
                            onClick = {
                                viewModel.setPdfStyle(style)
                                showPdfDialog = false
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(
                                label,
                                color = if (state.pdfStyle == style) GoldDark else MaterialTheme.colorScheme.onSurface,
                                fontWeight = if (state.pdfStyle == style) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            },
        )
    }

    if (showTextModeDialog) {
        AlertDialog(
            onDismissRequest = { showTextModeDialog = false },
            confirmButton = {
                TextButton(onClick = { showTextModeDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text("Printer language", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // "safe" and "utf8" are the values passed to setPrinterTextMode; as in the
                    // other pickers, the highlight is an exact string match against
                    // printerTextMode.
                    listOf(
                        "safe" to stringResource(R.string.printer_language_safe),
                        "utf8" to stringResource(R.string.printer_language_utf8),
                    ).forEach { (mode, label) ->
                        TextButton(
                            onClick = {
                                viewModel.setPrinterTextMode(mode)
                                showTextModeDialog = false
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(
                                label,
                                color = if (state.printerTextMode == mode) GoldDark else MaterialTheme.colorScheme.onSurface,
                                fontWeight = if (state.printerTextMode == mode) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            },
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Private helpers
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun SettingsOptionRow(
    icon: ImageVector,
    label: String,
    value: String,
    onClick: () -> Unit,
) {
    // The whole row is the click target. The label has weight 1f, so it takes the leftover width
    // and keeps the value and chevron at the right edge; a long value shrinks the label's space.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        IconTile(
            icon = icon,
            size = 34.dp,
            cornerRadius = 10.dp,
            containerColor = GoldContainer,
            tint = GoldDark,
        )
        // Same tile size, corner radius and gap as AppearancePickerField, so the icons in the
        // appearance section line up.
        Spacer(Modifier.width(12.dp))
        Text(label, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        Text(value, style = MaterialTheme.typography.bodySmall, color = Gray600)
        Spacer(Modifier.width(4.dp))
        // Decorative, so contentDescription is null and the label and value Text carry the row's
        // meaning for accessibility.
        Icon(
            Icons.Default.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Gray600,
        )
    }
}

/** Dark mode on or off; [onSelect] gets the new choice. */
@Composable
private fun AppearancePickerField(selectedMode: Boolean, onSelect: (Boolean) -> Unit) {
    // Unlike SettingsOptionRow, the row itself is not clickable; only the Switch reacts to input.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconTile(
            icon = Icons.Default.DarkMode,
            size = 34.dp,
            cornerRadius = 10.dp,
            containerColor = GoldContainer,
            tint = GoldDark,
        )
        Spacer(Modifier.width(12.dp))
        Text(stringResource(R.string.dark_mode), style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        // The Switch reports the toggled value, the opposite of selectedMode, to onSelect; it
        // never changes its own state, so it follows selectedMode as recomposed by the caller.
        Switch(checked = selectedMode, onCheckedChange = onSelect)
    }
}
