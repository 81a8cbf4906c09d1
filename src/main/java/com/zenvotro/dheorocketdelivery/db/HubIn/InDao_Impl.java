/*
 * Carries out the InDao operations on a RoomDatabase. Each write runs its SQL inside a database
 * transaction. The read returns LiveData that reruns its SELECT whenever the invalidation tracker
 * reports a change to in_shortId_table. The constructor builds the insert adapter, the delete
 * adapter and the shared clear-table statement once, and every later call reuses them.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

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
public final class InDao_Impl implements InDao {
  // Database that supplies the transactions and the invalidation tracker used by every method
  // here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<In> __insertionAdapterOfIn;

  private final EntityDeletionOrUpdateAdapter<In> __deletionAdapterOfIn;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShortId;

  public InDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIn = new EntityInsertionAdapter<In>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `in_shortId_table` (`shortId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, In value) {
        // Binds the single ? placeholder at index 1. A null key is bound as SQL NULL rather than
        // passed to bindString.
        if (value.getShortId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortId());
        }
      }
    };
    this.__deletionAdapterOfIn = new EntityDeletionOrUpdateAdapter<In>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by shortId, so deleting a key that is not in the table changes
        // nothing.
        return "DELETE FROM `in_shortId_table` WHERE `shortId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, In value) {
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
        final String _query = "DELETE FROM in_shortId_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(In in) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in the
    // finally block then commits on success, or rolls back if an exception skipped that call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIn.insert(in);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(In in) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. The count of removed rows it returns is ignored
      // here.
      __deletionAdapterOfIn.handle(in);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllShortId() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block,
    // even after a failure, so later calls can reuse it.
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
  public LiveData<List<In>> getAllShortId() {
    final String _sql = "SELECT * FROM in_shortId_table";
    // The 0 means the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The boolean false means the query is not wrapped in a transaction. The table-name array
    // tells the tracker which table to watch, so this Callable runs again after each change to
    // in_shortId_table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"in_shortId_table"}, false, new Callable<List<In>>() {
      @Override
      public List<In> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortId");
          // The list is sized to the cursor's row count up front. The column index is looked up
          // once, before the loop, rather than on every row.
          final List<In> _result = new ArrayList<In>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final In _item;
            final String _tmpShortId;
            _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
            _item = new In(_tmpShortId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same pooled query object serves every rerun of the Callable, so it is handed back only
      // when the Callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
