/*
 * Room row for a customer, indexed on server_id, phone and name for the lookups and searches run
 * against it.
 */
package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Customer Entity
 */
@Entity(
    tableName = "customers",
    indices = [Index("server_id"), Index("phone"), Index("name")]
)
data class CustomerEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "server_id")
    val serverId: Long? = null,
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val gstin: String = "",
    @ColumnInfo(name = "ledger_balance")
    val ledgerBalance: Double = 0.0,
    @ColumnInfo(name = "credit_limit")
    val creditLimit: Double = 0.0,
    val state: String = "",
    val notes: String = ""
)
