/*
 * Reads and writes the customers table; getAll and search return Room Flows that emit again
 * whenever the table changes, while id, server_id and name lookups are one-shot suspend calls, and
 * insertAll overwrites rows whose id already exists.
 */
package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.CustomerEntity
import kotlinx.coroutines.flow.Flow

/**
 * Customer Dao
 */
@Dao
interface CustomerDao {

    @Query("SELECT * FROM customers ORDER BY name ASC")
    fun getAll(): Flow<List<CustomerEntity>>

    @Query("SELECT * FROM customers WHERE id = :id")
    suspend fun getById(id: Long): CustomerEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(customers: List<CustomerEntity>): List<Long>

    @Query("SELECT * FROM customers WHERE server_id = :serverId")
    suspend fun getByServerId(serverId: Long): CustomerEntity?

    @Query("SELECT * FROM customers WHERE name LIKE '%' || :name || '%' LIMIT 1")
    suspend fun getByName(name: String): CustomerEntity?

    @Query("DELETE FROM customers WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM customers")
    suspend fun deleteAll()

    /**
     * Substring match on either name or phone; an empty query builds the pattern '%%', which
     * matches every customer.
     */
    @Query("SELECT * FROM customers WHERE name LIKE '%' || :query || '%' OR phone LIKE '%' || :query || '%'")
    fun search(query: String): Flow<List<CustomerEntity>>
}
