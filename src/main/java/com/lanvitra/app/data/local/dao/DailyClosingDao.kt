package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.DailyClosingEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for Daily Closing operations.
 */
@Dao
interface DailyClosingDao {

    /**
     * Newest closing first; ordering is by closingDate text, so the format must sort
     * chronologically.
     */
    @Query("SELECT * FROM daily_closings ORDER BY closingDate DESC")
    fun getAllClosings(): Flow<List<DailyClosingEntity>>

    /**
     * closingDate is compared as text, so the caller must pass the exact stored date format.
     */
    @Query("SELECT * FROM daily_closings WHERE closingDate = :date LIMIT 1")
    suspend fun getClosingByDate(date: String): DailyClosingEntity?

    @Query("SELECT * FROM daily_closings ORDER BY closingDate DESC LIMIT 1")
    suspend fun getLatestClosing(): DailyClosingEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClosing(closing: DailyClosingEntity): Long

    /**
     * Changes only the closed flag and time, leaving the stored totals alone.
     */
    @Query("UPDATE daily_closings SET isClosed = :isClosed, closedAt = :closedAt WHERE id = :id")
    suspend fun updateClosingStatus(id: Long, isClosed: Boolean, closedAt: Long)
}
