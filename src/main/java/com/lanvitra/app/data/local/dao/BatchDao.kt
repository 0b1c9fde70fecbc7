package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.lanvitra.app.data.local.entity.BatchEntity

/**
 * Room DAO for cached product batches, keyed by product_id.
 */
@Dao
interface BatchDao {

    @Upsert
    suspend fun upsertAll(batches: List<BatchEntity>)

    /**
     * Only active batches, earliest expiry first; expiry_date is text, so it sorts as a string and
     * null expiries come first.
     */
    @Query("SELECT * FROM product_batches WHERE product_id = :productId AND is_active = 1 ORDER BY expiry_date ASC")
    suspend fun getForProduct(productId: Long): List<BatchEntity>

    @Query("DELETE FROM product_batches WHERE product_id = :productId")
    suspend fun clearProduct(productId: Long)

    @Transaction
    suspend fun replaceForProduct(productId: Long, batches: List<BatchEntity>) {
        clearProduct(productId)
        // Upsert is skipped for an empty list, so an empty batch list leaves the product with no
        // cached batches; the delete and insert share one transaction.
        if (batches.isNotEmpty()) upsertAll(batches)
    }
}
