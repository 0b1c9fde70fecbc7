/*
 * Stores invoices and answers the sales reports built from them. Writes go through insert and the
 * targeted updates markSynced and updatePaymentStatus, and markSynced sets is_synced and stores
 * the server id for rows that getUnsynced returned. Range queries take created_at bounds in the
 * same units as the stored column.
 */
package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.InvoiceEntity
import kotlinx.coroutines.flow.Flow

/**
 * Invoice Dao
 */
@Dao
interface InvoiceDao {

    @Query("SELECT * FROM invoices ORDER BY created_at DESC")
    fun getAll(): Flow<List<InvoiceEntity>>

    @Query("SELECT * FROM invoices WHERE id = :id")
    suspend fun getById(id: Long): InvoiceEntity?

    @Query("SELECT * FROM invoices ORDER BY created_at DESC LIMIT :limit")
    fun getRecentInvoices(limit: Int = 10): Flow<List<InvoiceEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(invoice: InvoiceEntity): Long

    @Query("SELECT * FROM invoices WHERE server_id = :serverId")
    suspend fun getByServerId(serverId: Long): InvoiceEntity?

    @Query("SELECT * FROM invoices WHERE is_synced = 0")
    suspend fun getUnsynced(): List<InvoiceEntity>

    /**
     * serverId may be null; the row is still flagged as synced and server_id is then set to null.
     */
    @Query("UPDATE invoices SET is_synced = 1, server_id = :serverId WHERE id = :id")
    suspend fun markSynced(id: Long, serverId: Long?)

    @Query("UPDATE invoices SET payment_status = :status WHERE id = :id")
    suspend fun updatePaymentStatus(id: Long, status: String)

    /**
     * Both bounds are inclusive: fromDate 1000 and toDate 2000 return invoices stamped exactly
     * 1000 and exactly 2000.
     */
    @Query("SELECT * FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate ORDER BY created_at DESC")
    fun getByDateRange(fromDate: Long, toDate: Long): Flow<List<InvoiceEntity>>

    /**
     * SUM over no matching rows gives SQL NULL, hence the nullable Double, so an empty range
     * yields null rather than 0.0.
     */
    @Query("SELECT SUM(total_amount) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate")
    suspend fun getTotalSales(fromDate: Long, toDate: Long): Double?

    @Query("SELECT SUM(total_amount) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate AND payment_mode = 'cash'")
    suspend fun getCashTotal(fromDate: Long, toDate: Long): Double?

    @Query("SELECT SUM(total_amount) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate AND payment_mode = 'upi'")
    suspend fun getUpiTotal(fromDate: Long, toDate: Long): Double?

    @Query("SELECT SUM(total_amount) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate AND payment_mode = 'card'")
    suspend fun getCardTotal(fromDate: Long, toDate: Long): Double?

    @Query("SELECT SUM(total_amount) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate AND payment_mode = 'credit'")
    suspend fun getCreditTotal(fromDate: Long, toDate: Long): Double?

    @Query("SELECT COUNT(*) FROM invoices WHERE created_at BETWEEN :fromDate AND :toDate")
    suspend fun getInvoiceCount(fromDate: Long, toDate: Long): Int

    /**
     * Substring match on the stored customer name, newest first; an empty name matches every
     * invoice whose customer_name is not null.
     */
    @Query("SELECT * FROM invoices WHERE customer_name LIKE '%' || :name || '%' ORDER BY created_at DESC")
    fun getByCustomerName(name: String): Flow<List<InvoiceEntity>>

    /**
     * If several invoices share a number, only one of them is returned.
     */
    @Query("SELECT * FROM invoices WHERE invoice_number = :invoiceNumber LIMIT 1")
    suspend fun getByInvoiceNumber(invoiceNumber: String): InvoiceEntity?
}
