/*
 * Backs the settings screen by mirroring stored preferences, the user and company names, the
 * company phone and address, and sync counts into one SettingsUiState flow. On creation it starts
 * one collector per preference flow, each copying its value into the shared state, and lists
 * bonded Bluetooth printers off the main thread. Setters persist a choice through SettingsManager
 * first and then write it into the state themselves. A logout can be refused while sales are
 * unsynced, and the refusal is exposed through its own flow until the screen clears it.
 */
package com.lanvitra.app.ui.settings

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.data.remote.dto.CompanySettingsResponse
import com.lanvitra.app.data.repository.AuthRepository
import com.lanvitra.app.data.repository.PendingSyncException
import com.lanvitra.app.data.repository.SyncRepository
import com.lanvitra.app.printer.BluetoothPrinter
import com.lanvitra.app.util.DateUtils
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsManager: SettingsManager,
    private val tokenManager: TokenManager,
    private val syncRepository: SyncRepository,
    private val authRepository: AuthRepository,
    private val bluetoothPrinter: BluetoothPrinter
) : ViewModel() {

    /**
     * Every update copies the current state and replaces only its own fields, so the many writers
     * below each leave the other fields as they were.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Holds the unsynced count that stopped a plain logout, or null when there is nothing to
     * report; logout sets it and clearLogoutBlocked resets it.
     */
    private val _logoutBlocked = MutableStateFlow<Int?>(null)
    val logoutBlocked: StateFlow<Int?> = _logoutBlocked.asStateFlow()

    init {
        loadSettings()
        discoverPrinters()
    }

    private fun loadSettings() {
        // collect suspends for as long as its flow keeps emitting, so each source needs its own
        // coroutine; a single launch would stop at the first collect.
        viewModelScope.launch {
            settingsManager.isDarkMode().collect { dark ->
                _uiState.value = _uiState.value.copy(isDarkMode = dark)
            }
        }
        viewModelScope.launch {
            settingsManager.getLanguage().collect { lang ->
                _uiState.value = _uiState.value.copy(language = lang)
            }
        }
        viewModelScope.launch {
            settingsManager.getPrinterName().collect { name ->
                _uiState.value = _uiState.value.copy(printerName = name)
            }
        }
        viewModelScope.launch {
            settingsManager.getPrinterAddress().collect { address ->
                _uiState.value = _uiState.value.copy(printerAddress = address)
            }
        }
        viewModelScope.launch {
            settingsManager.getPrinterWidth().collect { width ->
                _uiState.value = _uiState.value.copy(printerWidth = width)
            }
        }
        viewModelScope.launch {
            settingsManager.getPrinterTextMode().collect { mode ->
                _uiState.value = _uiState.value.copy(printerTextMode = mode)
            }
        }
        viewModelScope.launch {
            settingsManager.getPdfStyle().collect { style ->
                _uiState.value = _uiState.value.copy(pdfStyle = style)
            }
        }
        viewModelScope.launch {
            tokenManager.userName.collect { name ->
                _uiState.value = _uiState.value.copy(userName = name)
            }
        }
        viewModelScope.launch {
            tokenManager.companyName.collect { name ->
                _uiState.value = _uiState.value.copy(companyName = name)
            }
        }
        // Any parse failure becomes null through runCatching, and a missing snapshot or company
        // leaves phone and address unchanged.
        viewModelScope.launch {
            // The business card's phone and address come from the last company-settings snapshot.
            runCatching { Gson().fromJson(settingsManager.getCompanySettingsSnapshotJson(), CompanySettingsResponse::class.java)?.company }
                .getOrNull()?.let { _uiState.value = _uiState.value.copy(phone = it.phone, address = it.address) }
        }
        // Counts are read once here and refreshed afterwards only by forceSync, retryFailedSync
        // and discardFailedSync.
        viewModelScope.launch {
            refreshSyncCounts()
        }
    }

    /**
     * Both counts are read first and then written in a single copy, so the state never shows one
     * new count beside one old count.
     */
    private suspend fun refreshSyncCounts() {
        val pending = syncRepository.getPendingCount()
        val failed = syncRepository.getFailedCount()
        _uiState.value = _uiState.value.copy(syncPendingCount = pending, syncFailedCount = failed)
    }

    /**
     * A missing or disabled adapter replaces the list with an empty one, while an exception leaves
     * the previous list in place.
     */
    private fun discoverPrinters() {
        viewModelScope.launch {
            try {
                val printers = withContext(Dispatchers.IO) {
                    // return@withContext leaves only the IO block, and its empty list still flows
                    // into the state update below.
                    val adapter = BluetoothAdapter.getDefaultAdapter() ?: return@withContext emptyList<PrinterInfo>()
                    if (!adapter.isEnabled) return@withContext emptyList<PrinterInfo>()

                    // Bonded devices
                    adapter.bondedDevices.filter {
                        // LE-only devices can't take the SPP socket used for printing; classic,
                        // dual-mode and unknown ones are listed, a nameless one by its address.
                        it.type != BluetoothDevice.DEVICE_TYPE_LE
                    }.map { PrinterInfo(it.name ?: it.address, it.address) }
                }
                _uiState.value = _uiState.value.copy(availablePrinters = printers)
            } catch (e: Exception) {
                // Permission denied or other error
            }
        }
    }

    fun rescanPrinters() {
        discoverPrinters()
    }

    fun toggleDarkMode() {
        viewModelScope.launch {
            // The new value is the inverse of what the state currently shows, so two quick taps
            // each flip it once more.
            val newDark = !_uiState.value.isDarkMode
            settingsManager.setDarkMode(newDark)
            _uiState.value = _uiState.value.copy(isDarkMode = newDark)
        }
    }

    fun setLanguage(lang: String) {
        viewModelScope.launch {
            settingsManager.setLanguage(lang)
            _uiState.value = _uiState.value.copy(language = lang)
        }
    }

    fun selectPrinter(printer: PrinterInfo) {
        viewModelScope.launch {
            settingsManager.setPrinter(printer.address, printer.name)
            _uiState.value = _uiState.value.copy(
                printerAddress = printer.address,
                printerName = printer.name
            )
        }
    }

    fun setPrinterWidth(columns: Int) {
        viewModelScope.launch {
            settingsManager.setPrinterWidth(columns)
            // The state keeps only the two supported widths: 32 or less shows as 32 and anything
            // larger as 48, so 40 shows as 48.
            _uiState.value = _uiState.value.copy(printerWidth = if (columns <= 32) 32 else 48)
        }
    }

    fun setPrinterTextMode(mode: String) {
        viewModelScope.launch {
            settingsManager.setPrinterTextMode(mode)
            // Any mode other than "utf8" is shown as "safe", so "ascii" appears as "safe".
            _uiState.value = _uiState.value.copy(printerTextMode = if (mode == "utf8") "utf8" else "safe")
        }
    }

    fun setPdfStyle(style: String) {
        viewModelScope.launch {
            settingsManager.setPdfStyle(style)
            _uiState.value = _uiState.value.copy(pdfStyle = style)
        }
    }

    fun testPrint() {
        viewModelScope.launch {
            // The resulting message stays in the state until clearTestPrintMessage sets it back to
            // null.
            val success = bluetoothPrinter.printSelfTest()
            _uiState.value = _uiState.value.copy(
                testPrintMessage = if (success) "Test page sent to printer" else "Printer not connected \u2014 pair a printer in Settings"
            )
        }
    }

    fun clearTestPrintMessage() {
        _uiState.value = _uiState.value.copy(testPrintMessage = null)
    }

    /**
     * force skips the unsynced check and is passed on to the repository, and onDone runs only
     * after the logout call returns normally.
     */
    fun logout(force: Boolean = false, onDone: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                // Unsynced sales block a plain logout before any token is dropped.
                if (!force) authRepository.pendingSyncCount().takeIf { it > 0 }?.let { throw PendingSyncException(it) }
                authRepository.logout(force)
                onDone()
            } catch (e: PendingSyncException) {
                // Only the pending-sync refusal is caught here, and the count it carries is always
                // above zero.
                _logoutBlocked.value = e.pendingCount
            }
        }
    }

    fun clearLogoutBlocked() {
        _logoutBlocked.value = null
    }

    fun forceSync() {
        viewModelScope.launch {
            // lastSyncTime changes only on success, but the counts are refreshed whether the sync
            // succeeds or fails.
            syncRepository.performFullSync().onSuccess {
                _uiState.value = _uiState.value.copy(lastSyncTime = DateUtils.formatDateTime(System.currentTimeMillis()))
            }
            refreshSyncCounts()
        }
    }

    fun retryFailedSync() {
        viewModelScope.launch {
            // Failed items are retried and then a full sync follows, and neither result is checked
            // before the counts are read again.
            syncRepository.retryFailed()
            syncRepository.performFullSync()
            refreshSyncCounts()
        }
    }

    fun discardFailedSync() {
        viewModelScope.launch {
            // After failed items are discarded, the counts are refreshed so the failed total on
            // screen updates.
            syncRepository.discardFailed()
            refreshSyncCounts()
        }
    }

}
