/*
 * Holds the product catalogue: listings, barcode lookup and name search hide rows whose is_active
 * is 0, while getById and getByServerId return any row. updateStock rewrites one stock value in
 * place, and two low-stock Flows report products at or below a threshold.
 */
package com.lanvitra.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvitra.app.data.local.entity.ProductEntity
import kotlinx.coroutines.flow.Flow

/**
 * Product Dao
 */
@Dao
interface ProductDao {

    @Query("SELECT * FROM products WHERE is_active = 1 ORDER BY name ASC")
    fun getAll(): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun getById(id: Long): ProductEntity?

    @Query("SELECT * FROM products WHERE barcode = :barcode AND is_active = 1 LIMIT 1")
    suspend fun getByBarcode(barcode: String): ProductEntity?

    @Query("SELECT * FROM products WHERE name LIKE '%' || :query || '%' AND is_active = 1 ORDER BY name ASC LIMIT 20")
    fun search(query: String): Flow<List<ProductEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(products: List<ProductEntity>): List<Long>

    @Query("SELECT * FROM products WHERE server_id = :serverId")
    suspend fun getByServerId(serverId: Long): ProductEntity?

    @Query("DELETE FROM products WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM products")
    suspend fun deleteAll()

    /**
     * Overwrites stock with the given value rather than adding to it, so callers pass the new
     * total.
     */
    @Query("UPDATE products SET stock = :stock WHERE id = :productId")
    suspend fun updateStock(productId: Long, stock: Double)

    /**
     * Excludes zero or negative stock: with the default 5.0, stock 3 is listed, while stock 0 and
     * stock 6 are not.
     */
    @Query("SELECT * FROM products WHERE stock <= :threshold AND stock > 0 AND is_active = 1 ORDER BY stock ASC")
    fun getLowStock(threshold: Double = 5.0): Flow<List<ProductEntity>>

    /**
     * Uses each product's own low_stock_threshold, falling back to 5 when it is 0 or null; unlike
     * getLowStock, zero stock is included.
     */
    @Query("SELECT * FROM products WHERE stock <= COALESCE(NULLIF(low_stock_threshold, 0), 5) AND is_active = 1 ORDER BY stock ASC")
    fun getLowStockAlerts(): Flow<List<ProductEntity>>
}
