/*
 * Stores and reads one row per daily closing in the daily_closings table through a Room database,
 * turning each row into a DailyClosingEntity and back. Inserts go through an insertion adapter
 * inside a transaction. Status updates reuse one shared prepared statement, which each call
 * acquires, binds, runs and releases. Reads look up every column's index by name and build an
 * entity from each row. The suspending methods take a Continuation and pass their work as a
 * Callable to CoroutinesRoom.execute. getAllClosings instead returns a Flow that reruns its query
 * whenever Room reports that daily_closings has changed.
 */
package com.lanvitra.app.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvitra.app.data.local.entity.DailyClosingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Keeps the database together with two reusable statement helpers that the constructor builds
 * once; every call goes through db, so all of them share its transactions and its table-change
 * tracking.
 */
@SuppressWarnings("unchecked")
public final class DailyClosingDao_Impl implements DailyClosingDao {
  /**
   * Used to run transactions and queries, and as the source of the change events that drive the
   * Flow in getAllClosings.
   */
  private final RoomDatabase db;

  /**
   * Holds the INSERT text and the binding rules for an entity; insertClosing goes through it for
   * every row it writes.
   */
  private final EntityInsertionAdapter<DailyClosingEntity> __insertionAdapterOfDailyClosingEntity;

  /**
   * One compiled UPDATE statement shared across calls to updateClosingStatus; each use must be
   * bracketed by acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClosingStatus;

  /**
   * Both helpers are created against __db, so their statements run on the same database this DAO
   * queries; the constructor must finish before any method is called.
   */
  public DailyClosingDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfDailyClosingEntity = new EntityInsertionAdapter<DailyClosingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes an existing row that conflicts on a unique key, such as the id, and
        // inserts the new one in its place. nullif(?, 0) turns an id of 0 into NULL so SQLite
        // assigns a fresh rowid: an entity with id 0 becomes a new row, while one with id 7
        // replaces row 7. The column list must stay in step with the bind positions 1 to 19 below.
        return "INSERT OR REPLACE INTO `daily_closings` (`id`,`closingDate`,`totalSales`,`totalInvoices`,`cashSales`,`upiSales`,`cardSales`,`creditSales`,`totalGst`,`totalDiscount`,`totalProfit`,`cashCollected`,`cashExpected`,`cashDifference`,`openingCash`,`notes`,`isClosed`,`closedAt`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery one for one; if a column moves there, its
      // bind index here must move with it, or values land in the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DailyClosingEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getClosingDate());
        statement.bindDouble(3, entity.getTotalSales());
        statement.bindLong(4, entity.getTotalInvoices());
        statement.bindDouble(5, entity.getCashSales());
        statement.bindDouble(6, entity.getUpiSales());
        statement.bindDouble(7, entity.getCardSales());
        statement.bindDouble(8, entity.getCreditSales());
        statement.bindDouble(9, entity.getTotalGst());
        statement.bindDouble(10, entity.getTotalDiscount());
        statement.bindDouble(11, entity.getTotalProfit());
        statement.bindDouble(12, entity.getCashCollected());
        statement.bindDouble(13, entity.getCashExpected());
        statement.bindDouble(14, entity.getCashDifference());
        statement.bindDouble(15, entity.getOpeningCash());
        statement.bindString(16, entity.getNotes());
        // Booleans are stored as the integers 1 and 0; the read paths below treat any nonzero
        // value as true.
        final int _tmp = entity.isClosed() ? 1 : 0;
        statement.bindLong(17, _tmp);
        // closedAt is bound as a plain long, so an entity that has not been closed carries
        // whatever number its getter returns, and that number is stored as is.
        statement.bindLong(18, entity.getClosedAt());
        statement.bindLong(19, entity.getCreatedAt());
      }
    };
    // Three placeholders, bound in this order: the new isClosed flag, the closedAt timestamp, and
    // the id of the row to change.
    this.__preparedStmtOfUpdateClosingStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE daily_closings SET isClosed = ?, closedAt = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs through CoroutinesRoom.execute with the in-transaction flag set and returns the row id
   * that insertAndReturnId reports. For an entity with id 0 this is the id SQLite assigned, and
   * for a replaced row it is the id that was given.
   */
  @Override
  public Object insertClosing(final DailyClosingEntity closing,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The insert is committed only if setTransactionSuccessful is reached; if the adapter
        // throws, that call is skipped and endTransaction rolls the write back.
        db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDailyClosingEntity.insertAndReturnId(closing);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Changes both status columns of one row, chosen by id. If no row has that id,
   * executeUpdateDelete changes nothing and the method still finishes with Unit and no error.
   */
  @Override
  public Object updateClosingStatus(final long id, final boolean isClosed, final long closedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire returns the shared compiled statement, or a new one while the shared one is in
        // use; the outer finally must release it so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClosingStatus.acquire();
        int _argIndex = 1;
        // Uses the same 1/0 encoding as the insert path, so rows written either way read back the
        // same.
        final int _tmp = isClosed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, closedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // The transaction sits inside the try whose finally releases the statement, so the
        // statement goes back to the pool whether the update commits or throws.
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateClosingStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Running this method does not touch the database. The query runs each time the Flow is
   * collected, and again whenever daily_closings is changed through this database, for example
   * after insertClosing or updateClosingStatus, after which the new list is emitted.
   */
  @Override
  public Flow<List<DailyClosingEntity>> getAllClosings() {
    // closingDate is a string, so DESC sorts it by text; this order matches calendar order only if
    // dates are stored in a fixed-width, year-first format.
    final String _sql = "SELECT * FROM daily_closings ORDER BY closingDate DESC";
    // Has no bind arguments. The query object lives as long as the Flow because every re-emission
    // runs it again, so it is released in finalize below rather than after one use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's changes trigger a re-query; false means the
    // read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(db, false, new String[] {"daily_closings"}, new Callable<List<DailyClosingEntity>>() {
      @Override
      @NonNull
      public List<DailyClosingEntity> call() throws Exception {
        // The cursor is closed in the finally below on every path, including when mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query, before the loop, and reused for each
          // row; getColumnIndexOrThrow throws if a column named here is absent from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClosingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closingDate");
          final int _cursorIndexOfTotalSales = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSales");
          final int _cursorIndexOfTotalInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "totalInvoices");
          final int _cursorIndexOfCashSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSales");
          final int _cursorIndexOfUpiSales = CursorUtil.getColumnIndexOrThrow(_cursor, "upiSales");
          final int _cursorIndexOfCardSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSales");
          final int _cursorIndexOfCreditSales = CursorUtil.getColumnIndexOrThrow(_cursor, "creditSales");
          final int _cursorIndexOfTotalGst = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGst");
          final int _cursorIndexOfTotalDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDiscount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfCashCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashCollected");
          final int _cursorIndexOfCashExpected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashExpected");
          final int _cursorIndexOfCashDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "cashDifference");
          final int _cursorIndexOfOpeningCash = CursorUtil.getColumnIndexOrThrow(_cursor, "openingCash");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<DailyClosingEntity> _result = new ArrayList<DailyClosingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DailyClosingEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpClosingDate;
            _tmpClosingDate = _cursor.getString(_cursorIndexOfClosingDate);
            final double _tmpTotalSales;
            _tmpTotalSales = _cursor.getDouble(_cursorIndexOfTotalSales);
            final int _tmpTotalInvoices;
            _tmpTotalInvoices = _cursor.getInt(_cursorIndexOfTotalInvoices);
            final double _tmpCashSales;
            _tmpCashSales = _cursor.getDouble(_cursorIndexOfCashSales);
            final double _tmpUpiSales;
            _tmpUpiSales = _cursor.getDouble(_cursorIndexOfUpiSales);
            final double _tmpCardSales;
            _tmpCardSales = _cursor.getDouble(_cursorIndexOfCardSales);
            final double _tmpCreditSales;
            _tmpCreditSales = _cursor.getDouble(_cursorIndexOfCreditSales);
            final double _tmpTotalGst;
            _tmpTotalGst = _cursor.getDouble(_cursorIndexOfTotalGst);
            final double _tmpTotalDiscount;
            _tmpTotalDiscount = _cursor.getDouble(_cursorIndexOfTotalDiscount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final double _tmpCashCollected;
            _tmpCashCollected = _cursor.getDouble(_cursorIndexOfCashCollected);
            final double _tmpCashExpected;
            _tmpCashExpected = _cursor.getDouble(_cursorIndexOfCashExpected);
            final double _tmpCashDifference;
            _tmpCashDifference = _cursor.getDouble(_cursorIndexOfCashDifference);
            final double _tmpOpeningCash;
            _tmpOpeningCash = _cursor.getDouble(_cursorIndexOfOpeningCash);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final boolean _tmpIsClosed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
            // Any nonzero stored value reads as true, so only an exact 0 gives false.
            _tmpIsClosed = _tmp != 0;
            final long _tmpClosedAt;
            _tmpClosedAt = _cursor.getLong(_cursorIndexOfClosedAt);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // All 19 values are passed by position, so their order must match the
            // DailyClosingEntity constructor's parameter order.
            _item = new DailyClosingEntity(_tmpId,_tmpClosingDate,_tmpTotalSales,_tmpTotalInvoices,_tmpCashSales,_tmpUpiSales,_tmpCardSales,_tmpCreditSales,_tmpTotalGst,_tmpTotalDiscount,_tmpTotalProfit,_tmpCashCollected,_tmpCashExpected,_tmpCashDifference,_tmpOpeningCash,_tmpNotes,_tmpIsClosed,_tmpClosedAt,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the query object back to Room's pool only when this callable is garbage-collected,
      // because the Flow needs the same statement for every re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Matches closingDate exactly as a string. LIMIT 1 means that if several rows share a date, only
   * one comes back, and with no ORDER BY which one is not fixed. Returns null when no row matches.
   */
  @Override
  public Object getClosingByDate(final String date,
      final Continuation<? super DailyClosingEntity> $completion) {
    final String _sql = "SELECT * FROM daily_closings WHERE closingDate = ? LIMIT 1";
    // One bind slot, which the date argument fills below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, date);
    // Lets Room stop the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction, since this is a single read.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<DailyClosingEntity>() {
      @Override
      @Nullable
      public DailyClosingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClosingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closingDate");
          final int _cursorIndexOfTotalSales = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSales");
          final int _cursorIndexOfTotalInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "totalInvoices");
          final int _cursorIndexOfCashSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSales");
          final int _cursorIndexOfUpiSales = CursorUtil.getColumnIndexOrThrow(_cursor, "upiSales");
          final int _cursorIndexOfCardSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSales");
          final int _cursorIndexOfCreditSales = CursorUtil.getColumnIndexOrThrow(_cursor, "creditSales");
          final int _cursorIndexOfTotalGst = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGst");
          final int _cursorIndexOfTotalDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDiscount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfCashCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashCollected");
          final int _cursorIndexOfCashExpected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashExpected");
          final int _cursorIndexOfCashDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "cashDifference");
          final int _cursorIndexOfOpeningCash = CursorUtil.getColumnIndexOrThrow(_cursor, "openingCash");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final DailyClosingEntity _result;
          // moveToFirst returns false on an empty result, which leads to the null branch instead
          // of reading a missing row.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpClosingDate;
            _tmpClosingDate = _cursor.getString(_cursorIndexOfClosingDate);
            final double _tmpTotalSales;
            _tmpTotalSales = _cursor.getDouble(_cursorIndexOfTotalSales);
            final int _tmpTotalInvoices;
            _tmpTotalInvoices = _cursor.getInt(_cursorIndexOfTotalInvoices);
            final double _tmpCashSales;
            _tmpCashSales = _cursor.getDouble(_cursorIndexOfCashSales);
            final double _tmpUpiSales;
            _tmpUpiSales = _cursor.getDouble(_cursorIndexOfUpiSales);
            final double _tmpCardSales;
            _tmpCardSales = _cursor.getDouble(_cursorIndexOfCardSales);
            final double _tmpCreditSales;
            _tmpCreditSales = _cursor.getDouble(_cursorIndexOfCreditSales);
            final double _tmpTotalGst;
            _tmpTotalGst = _cursor.getDouble(_cursorIndexOfTotalGst);
            final double _tmpTotalDiscount;
            _tmpTotalDiscount = _cursor.getDouble(_cursorIndexOfTotalDiscount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final double _tmpCashCollected;
            _tmpCashCollected = _cursor.getDouble(_cursorIndexOfCashCollected);
            final double _tmpCashExpected;
            _tmpCashExpected = _cursor.getDouble(_cursorIndexOfCashExpected);
            final double _tmpCashDifference;
            _tmpCashDifference = _cursor.getDouble(_cursorIndexOfCashDifference);
            final double _tmpOpeningCash;
            _tmpOpeningCash = _cursor.getDouble(_cursorIndexOfOpeningCash);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final boolean _tmpIsClosed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
            _tmpIsClosed = _tmp != 0;
            final long _tmpClosedAt;
            _tmpClosedAt = _cursor.getLong(_cursorIndexOfClosedAt);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new DailyClosingEntity(_tmpId,_tmpClosingDate,_tmpTotalSales,_tmpTotalInvoices,_tmpCashSales,_tmpUpiSales,_tmpCardSales,_tmpCreditSales,_tmpTotalGst,_tmpTotalDiscount,_tmpTotalProfit,_tmpCashCollected,_tmpCashExpected,_tmpCashDifference,_tmpOpeningCash,_tmpNotes,_tmpIsClosed,_tmpClosedAt,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The query is used only once here, so it is released right after the cursor is closed,
          // unlike the Flow in getAllClosings, which keeps its query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the row whose closingDate sorts last as text, mapped the same way as in
   * getClosingByDate; if the table is empty, the null branch returns null.
   */
  @Override
  public Object getLatestClosing(final Continuation<? super DailyClosingEntity> $completion) {
    final String _sql = "SELECT * FROM daily_closings ORDER BY closingDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<DailyClosingEntity>() {
      @Override
      @Nullable
      public DailyClosingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClosingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "closingDate");
          final int _cursorIndexOfTotalSales = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSales");
          final int _cursorIndexOfTotalInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "totalInvoices");
          final int _cursorIndexOfCashSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSales");
          final int _cursorIndexOfUpiSales = CursorUtil.getColumnIndexOrThrow(_cursor, "upiSales");
          final int _cursorIndexOfCardSales = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSales");
          final int _cursorIndexOfCreditSales = CursorUtil.getColumnIndexOrThrow(_cursor, "creditSales");
          final int _cursorIndexOfTotalGst = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGst");
          final int _cursorIndexOfTotalDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDiscount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfCashCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashCollected");
          final int _cursorIndexOfCashExpected = CursorUtil.getColumnIndexOrThrow(_cursor, "cashExpected");
          final int _cursorIndexOfCashDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "cashDifference");
          final int _cursorIndexOfOpeningCash = CursorUtil.getColumnIndexOrThrow(_cursor, "openingCash");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosed");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final DailyClosingEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpClosingDate;
            _tmpClosingDate = _cursor.getString(_cursorIndexOfClosingDate);
            final double _tmpTotalSales;
            _tmpTotalSales = _cursor.getDouble(_cursorIndexOfTotalSales);
            final int _tmpTotalInvoices;
            _tmpTotalInvoices = _cursor.getInt(_cursorIndexOfTotalInvoices);
            final double _tmpCashSales;
            _tmpCashSales = _cursor.getDouble(_cursorIndexOfCashSales);
            final double _tmpUpiSales;
            _tmpUpiSales = _cursor.getDouble(_cursorIndexOfUpiSales);
            final double _tmpCardSales;
            _tmpCardSales = _cursor.getDouble(_cursorIndexOfCardSales);
            final double _tmpCreditSales;
            _tmpCreditSales = _cursor.getDouble(_cursorIndexOfCreditSales);
            final double _tmpTotalGst;
            _tmpTotalGst = _cursor.getDouble(_cursorIndexOfTotalGst);
            final double _tmpTotalDiscount;
            _tmpTotalDiscount = _cursor.getDouble(_cursorIndexOfTotalDiscount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final double _tmpCashCollected;
            _tmpCashCollected = _cursor.getDouble(_cursorIndexOfCashCollected);
            final double _tmpCashExpected;
            _tmpCashExpected = _cursor.getDouble(_cursorIndexOfCashExpected);
            final double _tmpCashDifference;
            _tmpCashDifference = _cursor.getDouble(_cursorIndexOfCashDifference);
            final double _tmpOpeningCash;
            _tmpOpeningCash = _cursor.getDouble(_cursorIndexOfOpeningCash);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final boolean _tmpIsClosed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
            _tmpIsClosed = _tmp != 0;
            final long _tmpClosedAt;
            _tmpClosedAt = _cursor.getLong(_cursorIndexOfClosedAt);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new DailyClosingEntity(_tmpId,_tmpClosingDate,_tmpTotalSales,_tmpTotalInvoices,_tmpCashSales,_tmpUpiSales,_tmpCardSales,_tmpCreditSales,_tmpTotalGst,_tmpTotalDiscount,_tmpTotalProfit,_tmpCashCollected,_tmpCashExpected,_tmpCashDifference,_tmpOpeningCash,_tmpNotes,_tmpIsClosed,_tmpClosedAt,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every column maps straight to a long, int, double, boolean or
   * String, so no type converter is involved.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
