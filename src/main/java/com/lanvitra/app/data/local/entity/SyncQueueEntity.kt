package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One pending offline change. entityType names the kind of record ("invoice", "payment",
 * "product", "stock", "customer", "expense", "daily_closing"), entityId its local row id, action
 * the operation ("create", "update", "adjust") and payload the JSON body to replay. syncedAt
 * (epoch ms) and syncError stay null while the entry is pending.
 */
@Entity(
    tableName = "sync_queue_v2",
    indices = [Index("entity_type", "entity_id")]
)
/**
 * createdAt is stamped when the object is built, not when Room inserts it. The (entity_type,
 * entity_id) index matches lookups by record kind and local row id.
 */
data class SyncQueueEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "entity_type")
    val entityType: String,
    @ColumnInfo(name = "entity_id")
    val entityId: Long,
    val action: String,
    val payload: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "synced_at")
    val syncedAt: Long? = null,
    @ColumnInfo(name = "sync_error")
    val syncError: String? = null
)
