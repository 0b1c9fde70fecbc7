package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cached expense. serverId stays null (and synced false) until the server has the expense;
 * createdAt is epoch milliseconds, expenseDate the server's date text.
 */
@Entity(
    tableName = "expenses",
    indices = [Index("server_id")]
)
/**
 * Leaving id at 0 lets Room assign the key on insert. amount and description have no ColumnInfo,
 * so their property names are the column names and renaming either renames its column.
 */
data class ExpenseEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "server_id")
    val serverId: Long? = null,
    val amount: Double = 0.0,
    val description: String = "",
    @ColumnInfo(name = "expense_date")
    val expenseDate: String = "",
    @ColumnInfo(name = "category_id")
    val categoryId: Long? = null,
    @ColumnInfo(name = "category_name")
    val categoryName: String = "",
    @ColumnInfo(name = "payment_method")
    val paymentMethod: String = "cash",
    @ColumnInfo(name = "created_by")
    val createdBy: String = "",
    @ColumnInfo(name = "created_at")
    val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "is_synced")
    val synced: Boolean = false
)
