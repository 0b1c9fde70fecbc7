package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lanvitra.app.data.local.entity.BatchEntity

/**
 * Room DAO for cached product batches, keyed by productId.
 */
@Dao
interface BatchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(batches: List<BatchEntity>)

    /**
     * Only active batches, earliest expiry first; expiryDate is text, so it sorts as a string,
     * and batches without an expiry come last.
     */
    @Query("SELECT * FROM batches WHERE productId = :productId AND isActive = 1 ORDER BY CASE WHEN expiryDate IS NULL THEN 1 ELSE 0 END, expiryDate, batchNo, id")
    suspend fun getForProduct(productId: Long): List<BatchEntity>

    @Query("DELETE FROM batches WHERE productId = :productId")
    suspend fun clearProduct(productId: Long)

    @Transaction
    suspend fun replaceForProduct(productId: Long, batches: List<BatchEntity>) {
        clearProduct(productId)
        // Upsert is skipped for an empty list, so an empty batch list leaves the product with no
        // cached batches; the delete and insert share one transaction.
        if (batches.isNotEmpty()) upsertAll(batches)
    }
}
