/*
 * Stores, deletes and reads rows of the `batches` table through Room, with each public method
 * taking a Continuation and handing its work to CoroutinesRoom or withTransaction. Writes go
 * through one insertion adapter that replaces conflicting rows. Per-product deletes use one
 * shared, reusable statement. Both are built once in the constructor and kept for the object's
 * lifetime. replaceForProduct wraps the interface's default body in a single Room transaction, so
 * whatever DAO calls that body makes commit or roll back together. Reads turn each cursor row back
 * into a BatchEntity by looking columns up by name.
 */
package com.lanvitra.app.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvitra.app.data.local.entity.BatchEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchDao_Impl implements BatchDao {
  private final RoomDatabase db;

  // Reused by upsertAll; with OR REPLACE, a row that conflicts on a key is replaced instead of
  // making the insert fail.
  private final EntityInsertionAdapter<BatchEntity> __insertionAdapterOfBatchEntity;

  // Compiled once and handed out by acquire, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearProduct;

  public BatchDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfBatchEntity = new EntityInsertionAdapter<BatchEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `batches` (`id`,`productId`,`batchNo`,`mfgDate`,`expiryDate`,`quantity`,`unitCost`,`isActive`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BatchEntity entity) {
        // Positions 1 to 8 must follow the column list in createQuery; reordering one without the
        // other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductId());
        statement.bindString(3, entity.getBatchNo());
        // Both date fields are nullable strings, so a null must be bound with bindNull rather than
        // bindString.
        if (entity.getMfgDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMfgDate());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExpiryDate());
        }
        statement.bindDouble(6, entity.getQuantity());
        statement.bindDouble(7, entity.getUnitCost());
        // SQLite has no boolean type: true is stored as 1 and false as 0, which the isActive = 1
        // filter in getForProduct relies on.
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfClearProduct = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM batches WHERE productId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<BatchEntity> batches,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list goes in one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of this call rolls back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
          __insertionAdapterOfBatchEntity.insert(batches);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceForProduct(final long productId, final List<BatchEntity> batches,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default body with a transaction-bound continuation, so the DAO calls it
    // makes share one transaction.
    return RoomDatabaseKt.withTransaction(db, (__cont) ->
        BatchDao.DefaultImpls.replaceForProduct(this, productId, batches, __cont),
         $completion);
  }

  @Override
  public Object clearProduct(final long productId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the try, and the outer finally returns it to the shared
        // slot even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearProduct.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, productId);
        try {
          db.beginTransaction();
          try {
            // Removes every batch of the product, active or not. A productId with no rows deletes
            // nothing and still commits.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearProduct.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getForProduct(final long productId,
      final Continuation<? super List<BatchEntity>> $completion) {
    // Only active batches. Batches with an expiry date come first and undated ones last; among
    // dated rows the order is by the stored expiryDate string, then batchNo, then id. The string
    // order matches date order only for a sortable format such as yyyy-MM-dd.
    final String _sql = "SELECT * FROM batches WHERE productId = ? AND isActive = 1 ORDER BY CASE WHEN expiryDate IS NULL THEN 1 ELSE 0 END, expiryDate, batchNo, id";
    // The 1 is the number of bind arguments. The query object comes from a pool and is released in
    // the finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    // This read runs outside a transaction, and the signal lets cancelling the coroutine abort the
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<BatchEntity>>()
         {
      @Override
      @NonNull
      public List<BatchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Looking columns up by name, and throwing if one is absent, makes the result
          // independent of the column order of SELECT *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBatchNo = CursorUtil.getColumnIndexOrThrow(_cursor, "batchNo");
          final int _cursorIndexOfMfgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mfgDate");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          // Sized from the row count. No matching rows gives an empty list, not null.
          final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BatchEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final String _tmpBatchNo;
            _tmpBatchNo = _cursor.getString(_cursorIndexOfBatchNo);
            final String _tmpMfgDate;
            if (_cursor.isNull(_cursorIndexOfMfgDate)) {
              _tmpMfgDate = null;
            } else {
              _tmpMfgDate = _cursor.getString(_cursorIndexOfMfgDate);
            }
            final String _tmpExpiryDate;
            if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
              _tmpExpiryDate = null;
            } else {
              _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            }
            final double _tmpQuantity;
            _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any nonzero value reads as true, matching the 1/0 written by bind.
            _tmpIsActive = _tmp != 0;
            _item = new BatchEntity(_tmpId,_tmpProductId,_tmpBatchNo,_tmpMfgDate,_tmpExpiryDate,_tmpQuantity,_tmpUnitCost,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a long, double, int or String read directly, so no type converters are
    // required.
    return Collections.emptyList();
  }
}
