/*
 * Carries out the OutDao contract against one RoomDatabase. The constructor prepares three
 * reusable statements, and each write method runs one of them inside its own transaction after
 * asserting it is not inside a suspending transaction. Insert and delete bind the entity's shortId
 * to the single placeholder. getAllShortId returns LiveData tied to the database's invalidation
 * tracker, so the SELECT runs again after each change to out_shortId_table while it is observed.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OutDao_Impl implements OutDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Out> __insertionAdapterOfOut;

  private final EntityDeletionOrUpdateAdapter<Out> __deletionAdapterOfOut;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShortId;

  public OutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOut = new EntityInsertionAdapter<Out>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `out_shortId_table` (`shortId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Out value) {
        // bindString does not take null, so a missing id is bound as SQL NULL explicitly.
        if (value.getShortId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortId());
        }
      }
    };
    this.__deletionAdapterOfOut = new EntityDeletionOrUpdateAdapter<Out>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `out_shortId_table` WHERE `shortId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Out value) {
        // In SQL, `shortId` = NULL is never true, so deleting an Out whose id is null removes no
        // row.
        if (value.getShortId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllShortId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM out_shortId_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(Out out) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the statement is INSERT OR REPLACE, inserting an id that is already stored swaps
      // the old row for the new one instead of failing, so an id never appears twice.
      __insertionAdapterOfOut.insert(out);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Out out) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity with no matching row is not an error; the DELETE simply affects zero rows.
      __deletionAdapterOfOut.handle(out);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllShortId() {
    __db.assertNotSuspendingTransaction();
    // The pooled statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShortId.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShortId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Out>> getAllShortId() {
    final String _sql = "SELECT * FROM out_shortId_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which writes invalidate this result; false means the
    // query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"out_shortId_table"}, false, new Callable<List<Out>>() {
      @Override
      public List<Out> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortId");
          // The list is presized to the row count, so an empty table yields an empty list, never
          // null.
          final List<Out> _result = new ArrayList<Out>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Out _item;
            final String _tmpShortId;
            _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
            // Each row becomes a new Out, so observers get fresh objects on every rerun.
            _item = new Out(_tmpShortId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
