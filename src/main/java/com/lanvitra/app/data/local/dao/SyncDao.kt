package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.SyncQueueEntity

/**
 * Sync Queue Dao
 */
@Dao
interface SyncDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(syncEntity: SyncQueueEntity): Long

    /**
     * Oldest first, so changes replay in creation order; errored rows without synced_at are
     * included.
     */
    @Query("SELECT * FROM sync_queue_v2 WHERE synced_at IS NULL ORDER BY created_at ASC")
    suspend fun getAllUnsynced(): List<SyncQueueEntity>

    /**
     * Pending means neither synced nor errored.
     */
    @Query("SELECT COUNT(*) FROM sync_queue_v2 WHERE synced_at IS NULL AND sync_error IS NULL")
    suspend fun getPendingCount(): Int

    @Query("SELECT COUNT(*) FROM sync_queue_v2 WHERE sync_error IS NOT NULL")
    suspend fun getFailedCount(): Int

    /**
     * Stamps the queue rows of this entity (type and id); synced_at is seconds times 1000, so
     * milliseconds are zero. The default null status leaves sync_error empty, so a synced row
     * never counts as failed.
     */
    @Query("UPDATE sync_queue_v2 SET synced_at = CAST(strftime('%s', 'now') AS INTEGER) * 1000, sync_error = :status WHERE entity_type = :entityType AND entity_id = :entityId")
    suspend fun markSynced(entityType: String, entityId: Long, status: String? = null)

    /**
     * Any row with synced_at set is removed, including those marked with a status.
     */
    @Query("DELETE FROM sync_queue_v2 WHERE synced_at IS NOT NULL")
    suspend fun deleteSynced()

    @Query("DELETE FROM sync_queue_v2 WHERE sync_error IS NOT NULL")
    suspend fun deleteFailed()

    /**
     * Returns how many rows were reset to pending.
     */
    @Query("UPDATE sync_queue_v2 SET synced_at = NULL, sync_error = NULL WHERE sync_error IS NOT NULL")
    suspend fun retryFailed(): Int

    /**
     * Only unsent entries are dropped, so already synced history stays.
     */
    @Query("DELETE FROM sync_queue_v2 WHERE entity_type = :entityType AND entity_id = :entityId AND synced_at IS NULL")
    suspend fun deletePending(entityType: String, entityId: Long)

    @Query("DELETE FROM sync_queue_v2 WHERE id = :id")
    suspend fun delete(id: Long)
}
