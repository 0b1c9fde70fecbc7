/*
 * Stores expenses locally with a sync flag: getPending returns rows whose is_synced is 0, and
 * server_id links a row to its remote copy. Reads here are one-shot suspend lists rather than
 * Flows, and both insert methods replace any row with a clashing key.
 */
package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.ExpenseEntity

/**
 * Expense Dao
 */
@Dao
interface ExpenseDao {

    @Query("SELECT * FROM expenses ORDER BY created_at DESC")
    suspend fun getAll(): List<ExpenseEntity>

    @Query("SELECT * FROM expenses WHERE id = :id")
    suspend fun getById(id: Long): ExpenseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(expense: ExpenseEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(expenses: List<ExpenseEntity>)

    @Query("SELECT * FROM expenses WHERE server_id = :serverId")
    suspend fun getByServerId(serverId: Long): ExpenseEntity?

    @Query("SELECT * FROM expenses WHERE is_synced = 0")
    suspend fun getPending(): List<ExpenseEntity>

    @Query("DELETE FROM expenses WHERE id = :id")
    suspend fun deleteById(id: Long)
}
