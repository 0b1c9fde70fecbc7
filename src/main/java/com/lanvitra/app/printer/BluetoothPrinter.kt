/*
 * Each print call collects what its layout needs, then passes a builder to send. send reads the
 * printer address, width and text mode from settings, builds the bytes for that width and mode,
 * and writes them over one RFCOMM connection that is closed afterwards. Nothing is kept between
 * calls, so changed settings apply to the next print.
 */
package com.lanvitra.app.printer

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import com.google.gson.Gson
import com.lanvitra.app.data.local.SettingsManager
import com.lanvitra.app.data.local.TokenManager
import com.lanvitra.app.data.remote.dto.CompanySettingsResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Sends ESC/POS payloads from [ReceiptLayout] to the paired printer (address, width and text mode
 * from [SettingsManager]) over a Bluetooth serial (SPP) socket. Every call returns false when no
 * printer is set or the connection fails.
 */
@Singleton
class BluetoothPrinter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsManager: SettingsManager,
    private val tokenManager: TokenManager,
    private val gson: Gson
) {

    suspend fun printReceipt(data: ReceiptData): Boolean {
        // Company details missing from the receipt come from the last settings snapshot.
        val snapshot = companySnapshot()
        val company = snapshot?.company
        val settings = snapshot?.settings
        // The company name falls back from the receipt's non-blank name to the snapshot's, then to
        // the logged-in company name. The address joins the snapshot's non-blank parts with ", ",
        // so "A", "", "C", "D" gives "A, C, D". The UPI id is used only when the snapshot enables
        // UPI QR.
        val filled = data.copy(
            companyName = data.companyName?.takeIf { it.isNotBlank() } ?: company?.name?.takeIf { it.isNotBlank() } ?: companyName(),
            companyGstin = data.companyGstin ?: company?.gstin,
            address = data.address ?: company?.let { listOf(it.address, it.city, it.state, it.pincode).filter { p -> p.isNotBlank() }.joinToString(", ") },
            upiId = data.upiId ?: settings?.takeIf { it.enableUpiQr }?.upiId
        )
        return send { columns, utf8 -> ReceiptLayout.buildReceipt(filled, columns, utf8) }
    }

    suspend fun printLabels(label: LabelData, copies: Int): Boolean {
        val company = companyName()
        return send { columns, utf8 ->
            val one = ReceiptLayout.buildLabel(label, columns, utf8, company)
            // Repeats one label's bytes end to end, with copies clamped to 1..50. A 100-byte label
            // gives 100 bytes for copies 0 and 5,000 bytes for copies 80, where byte i is one[i %
            // 100].
            ByteArray(one.size * copies.coerceIn(1, 50)) { one[it % one.size] }
        }
    }

    suspend fun printSelfTest(): Boolean {
        val company = companyName()
        val device = settingsManager.getPrinterName().first()
        return send { columns, utf8 -> ReceiptLayout.buildSelfTest(columns, utf8, company, device) }
    }

    private suspend fun companyName(): String = tokenManager.companyName.first()

    /**
     * A blank or unparsable snapshot gives null, leaving the receipt's own values and the token
     * manager's name.
     */
    private suspend fun companySnapshot(): CompanySettingsResponse? = try {
        val json = settingsManager.getCompanySettingsSnapshotJson()
        if (json.isBlank()) null else gson.fromJson(json, CompanySettingsResponse::class.java)
    } catch (e: Exception) {
        null
    }

    @SuppressLint("MissingPermission")
    private suspend fun send(build: (columns: Int, utf8: Boolean) -> ByteArray): Boolean = withContext(Dispatchers.IO) {
        try {
            val address = settingsManager.getPrinterAddress().first()
            if (address.isBlank()) return@withContext false
            val width = settingsManager.getPrinterWidth().first()
            // Only the exact 58 mm column count selects that layout; any other stored width prints
            // at the 80 mm column count.
            val columns = if (width == ReceiptLayout.COLS_58MM) ReceiptLayout.COLS_58MM else ReceiptLayout.COLS_80MM
            val utf8 = settingsManager.getPrinterTextMode().first() == "utf8"
            val bytes = build(columns, utf8)
            val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return@withContext false
            // Discovery is cancelled first because an ongoing scan slows a Bluetooth connection.
            adapter.cancelDiscovery()
            val socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID)
            // use closes the socket whether the write succeeds or throws; any exception, including
            // one from build, makes send return false.
            socket.use {
                it.connect()
                it.outputStream.write(bytes)
                it.outputStream.flush()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    private companion object {
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
