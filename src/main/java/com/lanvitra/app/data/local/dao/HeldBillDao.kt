/*
 * Keeps bills put on hold in held_bills, listed newest first through a Flow that re-emits on every
 * change. insertHeldBill returns the row id and overwrites a bill with the same id, and deletion
 * works by entity, by id or for the whole table.
 */
package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.HeldBillEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for Held Bills
 */
@Dao
interface HeldBillDao {

    @Query("SELECT * FROM held_bills ORDER BY createdAt DESC")
    fun getAllHeldBills(): Flow<List<HeldBillEntity>>

    @Query("SELECT * FROM held_bills WHERE id = :id")
    suspend fun getHeldBillById(id: Long): HeldBillEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHeldBill(heldBill: HeldBillEntity): Long

    @Delete
    suspend fun deleteHeldBill(heldBill: HeldBillEntity)

    @Query("DELETE FROM held_bills WHERE id = :id")
    suspend fun deleteHeldBillById(id: Long)

    @Query("DELETE FROM held_bills")
    suspend fun deleteAllHeldBills()
}
