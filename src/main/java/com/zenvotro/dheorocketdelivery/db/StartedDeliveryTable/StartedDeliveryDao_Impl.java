/*
 * Keeps StartedDelivery rows in started_delivery_table through one RoomDatabase. Insert replaces
 * any row that has the same id, update and delete match on id only, deleteAllStartedDelivery
 * empties the table, findById reads one row and getAllStartedDelivery returns a LiveData list
 * ordered by position that re-queries when the table changes. The constructor builds one statement
 * holder per write, so each write method only opens a transaction, passes the entity or statement
 * on, marks success and ends the transaction. Insert and update bind the same 27 fields in one
 * column order, and both readers map columns back into the 27-argument StartedDelivery constructor
 * in that order. Every method except getAllStartedDelivery first calls
 * assertNotSuspendingTransaction.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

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

/**
 * Implements StartedDeliveryDao on top of a single RoomDatabase. All statement holders are final
 * and created in the constructor, so every method can be called as soon as an instance exists.
 */
@SuppressWarnings("unchecked")
public final class StartedDeliveryDao_Impl implements StartedDeliveryDao {
  /**
   * The database that the adapters, the shared statement, the transactions and the invalidation
   * tracker below all come from.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so a conflicting row is overwritten instead of
   * the insert failing.
   */
  private final EntityInsertionAdapter<StartedDelivery> __insertionAdapterOfStartedDelivery;

  /**
   * Deletes by id alone. The other fields of the entity passed in play no part in choosing the
   * row.
   */
  private final EntityDeletionOrUpdateAdapter<StartedDelivery> __deletionAdapterOfStartedDelivery;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<StartedDelivery> __updateAdapterOfStartedDelivery;

  /**
   * Holds the statement that clears the table. Each use acquires it and then releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStartedDelivery;

  /**
   * Builds the statement holders only. No SQL runs until one of the DAO methods is called.
   */
  public StartedDeliveryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. The SQL text and bind below must agree on the position of all 27 columns.
    this.__insertionAdapterOfStartedDelivery = new EntityInsertionAdapter<StartedDelivery>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder numbers 1 to 27 that bind uses. If a column is
        // added here it needs a bind call at the matching index and a matching read in both
        // readers.
        return "INSERT OR REPLACE INTO `started_delivery_table` (`id`,`position`,`clientId`,`customerName`,`customerNumber`,`clientNumber`,`courierNumber`,`clientName`,`deliveryNote`,`codInvoiceAmount`,`shortId`,`return_started`,`clientAddress`,`courier_dropped`,`mgx_dropped`,`cash_payment`,`set_to_exchange`,`deliveryStartedDate`,`latest_delivery_start`,`city`,`firstLine`,`secondLine`,`callMissedDate`,`deliveryMissedDate`,`deliveryDate`,`attempt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedDelivery value) {
        // id and position are bound without a null check, unlike the other fields, and the readers
        // read them back as int. For example, an id of 7 binds placeholder 1 to 7.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        // Each nullable String field is bound as SQL NULL when it is null. The readers' isNull
        // checks then turn that back into null, so a missing value never comes back as an empty
        // string.
        if (value.getClientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientId());
        }
        if (value.getCustomerName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomerName());
        }
        if (value.getCustomerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerNumber());
        }
        if (value.getClientNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientNumber());
        }
        if (value.getCourierNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourierNumber());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClientName());
        }
        if (value.getDeliveryNote() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeliveryNote());
        }
        // codInvoiceAmount is stored as text exactly as the getter returns it. No numeric
        // conversion happens here.
        if (value.getCodInvoiceAmount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCodInvoiceAmount());
        }
        if (value.getShortId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShortId());
        }
        // return_started is a nullable Integer bound as a long. A null stays NULL rather than
        // becoming 0, so a reader can tell an unset value from a stored 0. For example, 1 binds as
        // 1 and null binds as NULL.
        if (value.getReturn_started() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getReturn_started());
        }
        if (value.getClientAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClientAddress());
        }
        // courier_dropped, mgx_dropped, cash_payment and set_to_exchange follow the same
        // nullable-Integer pattern as return_started.
        if (value.getCourier_dropped() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCourier_dropped());
        }
        if (value.getMgx_dropped() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMgx_dropped());
        }
        if (value.getCash_payment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCash_payment());
        }
        if (value.getSet_to_exchange() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSet_to_exchange());
        }
        // The date-like fields are bound as plain strings and are not parsed, so any comparison of
        // them in SQL would compare them as text.
        if (value.getDeliveryStartedDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeliveryStartedDate());
        }
        if (value.getLatest_delivery_start() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLatest_delivery_start());
        }
        if (value.getCity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCity());
        }
        if (value.getFirstLine() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFirstLine());
        }
        if (value.getSecondLine() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSecondLine());
        }
        if (value.getCallMissedDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCallMissedDate());
        }
        if (value.getDeliveryMissedDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDeliveryMissedDate());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDeliveryDate());
        }
        // attempt is the only other nullable Integer. A null stays NULL, while a value of 2 binds
        // as 2.
        if (value.getAttempt() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getAttempt());
        }
        // updatedAt fills placeholder 27, the last of the 27 question marks in the statement.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUpdatedAt());
        }
      }
    };
    // Delete adapter. Only the id is read from the entity passed in.
    this.__deletionAdapterOfStartedDelivery = new EntityDeletionOrUpdateAdapter<StartedDelivery>(__db) {
      @Override
      public String createQuery() {
        // If no row has the given id, the statement affects zero rows and nothing signals that.
        return "DELETE FROM `started_delivery_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedDelivery value) {
        // A single placeholder, filled from getId.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. Its bind repeats the insert bind for placeholders 1 to 27 and then adds the
    // key for the WHERE clause.
    this.__updateAdapterOfStartedDelivery = new EntityDeletionOrUpdateAdapter<StartedDelivery>(__db) {
      @Override
      public String createQuery() {
        // There are 28 placeholders: 27 in the SET list and one in the WHERE clause. OR ABORT
        // makes a constraint conflict throw instead of replacing rows, and update then skips
        // setTransactionSuccessful.
        return "UPDATE OR ABORT `started_delivery_table` SET `id` = ?,`position` = ?,`clientId` = ?,`customerName` = ?,`customerNumber` = ?,`clientNumber` = ?,`courierNumber` = ?,`clientName` = ?,`deliveryNote` = ?,`codInvoiceAmount` = ?,`shortId` = ?,`return_started` = ?,`clientAddress` = ?,`courier_dropped` = ?,`mgx_dropped` = ?,`cash_payment` = ?,`set_to_exchange` = ?,`deliveryStartedDate` = ?,`latest_delivery_start` = ?,`city` = ?,`firstLine` = ?,`secondLine` = ?,`callMissedDate` = ?,`deliveryMissedDate` = ?,`deliveryDate` = ?,`attempt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedDelivery value) {
        // Placeholders 1 to 27 are bound exactly as in the insert adapter. Any change to one bind
        // block has to be repeated in the other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        if (value.getClientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientId());
        }
        if (value.getCustomerName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomerName());
        }
        if (value.getCustomerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerNumber());
        }
        if (value.getClientNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientNumber());
        }
        if (value.getCourierNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourierNumber());
        }
        if (value.getClientName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClientName());
        }
        if (value.getDeliveryNote() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeliveryNote());
        }
        if (value.getCodInvoiceAmount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCodInvoiceAmount());
        }
        if (value.getShortId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShortId());
        }
        if (value.getReturn_started() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getReturn_started());
        }
        if (value.getClientAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClientAddress());
        }
        if (value.getCourier_dropped() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCourier_dropped());
        }
        if (value.getMgx_dropped() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMgx_dropped());
        }
        if (value.getCash_payment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCash_payment());
        }
        if (value.getSet_to_exchange() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSet_to_exchange());
        }
        if (value.getDeliveryStartedDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeliveryStartedDate());
        }
        if (value.getLatest_delivery_start() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLatest_delivery_start());
        }
        if (value.getCity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCity());
        }
        if (value.getFirstLine() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFirstLine());
        }
        if (value.getSecondLine() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSecondLine());
        }
        if (value.getCallMissedDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCallMissedDate());
        }
        if (value.getDeliveryMissedDate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDeliveryMissedDate());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDeliveryDate());
        }
        if (value.getAttempt() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getAttempt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUpdatedAt());
        }
        // Placeholder 28 is the WHERE id and comes from the same getId as placeholder 1, so an
        // update can never move a row to another id. An entity whose id is not in the table
        // updates zero rows and inserts nothing.
        stmt.bindLong(28, value.getId());
      }
    };
    // The shared statement behind deleteAllStartedDelivery.
    this.__preparedStmtOfDeleteAllStartedDelivery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it removes every row in the table.
        String _query = "DELETE FROM started_delivery_table";
        return _query;
      }
    };
  }

  /**
   * Saves one entity. If the insert conflicts with an existing row, that row is replaced rather
   * than an error being raised.
   */
  @Override
  public void insert(StartedDelivery dheoDelivery) {
    // Rejects the call while a suspending transaction is active, before this blocking transaction
    // is opened.
    __db.assertNotSuspendingTransaction();
    // Begin, success, then end in finally. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back. The transaction is ended on every path.
    __db.beginTransaction();
    try {
      // Binds all 27 fields and runs the INSERT OR REPLACE.
      __insertionAdapterOfStartedDelivery.insert(dheoDelivery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the given entity's id.
   */
  @Override
  public void delete(StartedDelivery dheoDelivery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is discarded. A missing id is
      // therefore silent.
      __deletionAdapterOfStartedDelivery.handle(dheoDelivery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has this entity's id.
   */
  @Override
  public void update(StartedDelivery dheoDelivery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no stored row has this id, zero rows change and no row is created. Callers that need
      // the row to exist must insert instead.
      __updateAdapterOfStartedDelivery.handle(dheoDelivery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table inside a transaction.
   */
  @Override
  public void deleteAllStartedDelivery() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction. It goes back to the shared holder even if executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStartedDelivery.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is ignored. An already empty table just removes
      // 0 rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so that the statement is handed back only once the
      // transaction is closed.
      __preparedStmtOfDeleteAllStartedDelivery.release(_stmt);
    }
  }

  /**
   * Reads the row with the given id, or returns null if there is none. The query runs on the
   * calling thread.
   */
  @Override
  public StartedDelivery findById(int id) {
    final String _sql = "SELECT * FROM started_delivery_table WHERE id = ?";
    // Takes a query object with one argument slot. It is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding. For example, id 42 binds placeholder 1 to 42.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal. The cursor must be closed,
    // which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if any column is missing, so a table without one of these columns fails here
      // instead of yielding partial objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
      final int _cursorIndexOfClientNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "clientNumber");
      final int _cursorIndexOfCourierNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "courierNumber");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
      final int _cursorIndexOfDeliveryNote = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryNote");
      final int _cursorIndexOfCodInvoiceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "codInvoiceAmount");
      final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortId");
      final int _cursorIndexOfReturnStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "return_started");
      final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "clientAddress");
      final int _cursorIndexOfCourierDropped = CursorUtil.getColumnIndexOrThrow(_cursor, "courier_dropped");
      final int _cursorIndexOfMgxDropped = CursorUtil.getColumnIndexOrThrow(_cursor, "mgx_dropped");
      final int _cursorIndexOfCashPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_payment");
      final int _cursorIndexOfSetToExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "set_to_exchange");
      final int _cursorIndexOfDeliveryStartedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStartedDate");
      final int _cursorIndexOfLatestDeliveryStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_delivery_start");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
      final int _cursorIndexOfSecondLine = CursorUtil.getColumnIndexOrThrow(_cursor, "secondLine");
      final int _cursorIndexOfCallMissedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "callMissedDate");
      final int _cursorIndexOfDeliveryMissedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryMissedDate");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryDate");
      final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final StartedDelivery _result;
      // Only the first row is used, so if several rows shared an id, the rest would be ignored.
      // With no match, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // id and position are read with getInt without an isNull check, matching how they are
        // bound.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpClientId;
        // Every nullable text column is checked with isNull first, so NULL comes back as null and
        // not as an empty or default value.
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        final String _tmpCustomerName;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomerName = null;
        } else {
          _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomerNumber;
        if (_cursor.isNull(_cursorIndexOfCustomerNumber)) {
          _tmpCustomerNumber = null;
        } else {
          _tmpCustomerNumber = _cursor.getString(_cursorIndexOfCustomerNumber);
        }
        final String _tmpClientNumber;
        if (_cursor.isNull(_cursorIndexOfClientNumber)) {
          _tmpClientNumber = null;
        } else {
          _tmpClientNumber = _cursor.getString(_cursorIndexOfClientNumber);
        }
        final String _tmpCourierNumber;
        if (_cursor.isNull(_cursorIndexOfCourierNumber)) {
          _tmpCourierNumber = null;
        } else {
          _tmpCourierNumber = _cursor.getString(_cursorIndexOfCourierNumber);
        }
        final String _tmpClientName;
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null;
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        }
        final String _tmpDeliveryNote;
        if (_cursor.isNull(_cursorIndexOfDeliveryNote)) {
          _tmpDeliveryNote = null;
        } else {
          _tmpDeliveryNote = _cursor.getString(_cursorIndexOfDeliveryNote);
        }
        final String _tmpCodInvoiceAmount;
        if (_cursor.isNull(_cursorIndexOfCodInvoiceAmount)) {
          _tmpCodInvoiceAmount = null;
        } else {
          _tmpCodInvoiceAmount = _cursor.getString(_cursorIndexOfCodInvoiceAmount);
        }
        final String _tmpShortId;
        if (_cursor.isNull(_cursorIndexOfShortId)) {
          _tmpShortId = null;
        } else {
          _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
        }
        // Integer columns also check isNull first. A stored NULL gives null rather than 0, and a
        // stored 1 gives Integer 1.
        final Integer _tmpReturn_started;
        if (_cursor.isNull(_cursorIndexOfReturnStarted)) {
          _tmpReturn_started = null;
        } else {
          _tmpReturn_started = _cursor.getInt(_cursorIndexOfReturnStarted);
        }
        final String _tmpClientAddress;
        if (_cursor.isNull(_cursorIndexOfClientAddress)) {
          _tmpClientAddress = null;
        } else {
          _tmpClientAddress = _cursor.getString(_cursorIndexOfClientAddress);
        }
        final Integer _tmpCourier_dropped;
        if (_cursor.isNull(_cursorIndexOfCourierDropped)) {
          _tmpCourier_dropped = null;
        } else {
          _tmpCourier_dropped = _cursor.getInt(_cursorIndexOfCourierDropped);
        }
        final Integer _tmpMgx_dropped;
        if (_cursor.isNull(_cursorIndexOfMgxDropped)) {
          _tmpMgx_dropped = null;
        } else {
          _tmpMgx_dropped = _cursor.getInt(_cursorIndexOfMgxDropped);
        }
        final Integer _tmpCash_payment;
        if (_cursor.isNull(_cursorIndexOfCashPayment)) {
          _tmpCash_payment = null;
        } else {
          _tmpCash_payment = _cursor.getInt(_cursorIndexOfCashPayment);
        }
        final Integer _tmpSet_to_exchange;
        if (_cursor.isNull(_cursorIndexOfSetToExchange)) {
          _tmpSet_to_exchange = null;
        } else {
          _tmpSet_to_exchange = _cursor.getInt(_cursorIndexOfSetToExchange);
        }
        // Date-like columns are returned exactly as the stored text.
        final String _tmpDeliveryStartedDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryStartedDate)) {
          _tmpDeliveryStartedDate = null;
        } else {
          _tmpDeliveryStartedDate = _cursor.getString(_cursorIndexOfDeliveryStartedDate);
        }
        final String _tmpLatest_delivery_start;
        if (_cursor.isNull(_cursorIndexOfLatestDeliveryStart)) {
          _tmpLatest_delivery_start = null;
        } else {
          _tmpLatest_delivery_start = _cursor.getString(_cursorIndexOfLatestDeliveryStart);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpFirstLine;
        if (_cursor.isNull(_cursorIndexOfFirstLine)) {
          _tmpFirstLine = null;
        } else {
          _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
        }
        final String _tmpSecondLine;
        if (_cursor.isNull(_cursorIndexOfSecondLine)) {
          _tmpSecondLine = null;
        } else {
          _tmpSecondLine = _cursor.getString(_cursorIndexOfSecondLine);
        }
        final String _tmpCallMissedDate;
        if (_cursor.isNull(_cursorIndexOfCallMissedDate)) {
          _tmpCallMissedDate = null;
        } else {
          _tmpCallMissedDate = _cursor.getString(_cursorIndexOfCallMissedDate);
        }
        final String _tmpDeliveryMissedDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryMissedDate)) {
          _tmpDeliveryMissedDate = null;
        } else {
          _tmpDeliveryMissedDate = _cursor.getString(_cursorIndexOfDeliveryMissedDate);
        }
        final String _tmpDeliveryDate;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDeliveryDate = null;
        } else {
          _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        final Integer _tmpAttempt;
        if (_cursor.isNull(_cursorIndexOfAttempt)) {
          _tmpAttempt = null;
        } else {
          _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // The arguments must follow the constructor's parameter order. Many are Strings, so
        // swapping two of them would still compile but would silently mix up the fields.
        _result = new StartedDelivery(_tmpId,_tmpPosition,_tmpClientId,_tmpCustomerName,_tmpCustomerNumber,_tmpClientNumber,_tmpCourierNumber,_tmpClientName,_tmpDeliveryNote,_tmpCodInvoiceAmount,_tmpShortId,_tmpReturn_started,_tmpClientAddress,_tmpCourier_dropped,_tmpMgx_dropped,_tmpCash_payment,_tmpSet_to_exchange,_tmpDeliveryStartedDate,_tmpLatest_delivery_start,_tmpCity,_tmpFirstLine,_tmpSecondLine,_tmpCallMissedDate,_tmpDeliveryMissedDate,_tmpDeliveryDate,_tmpAttempt,_tmpUpdatedAt);
      } else {
        // A miss is returned as null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to its pool even if the mapping above
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData list that reloads whenever started_delivery_table is invalidated. The query
   * does not run on the calling thread.
   */
  @Override
  public LiveData<List<StartedDelivery>> getAllStartedDelivery() {
    // Rows are sorted by position, lowest first. The query gives no defined order among rows that
    // share a position.
    final String _sql = "SELECT * FROM started_delivery_table ORDER BY position ASC";
    // The query has no arguments. It is held for the LiveData's whole lifetime and reused on every
    // reload, and finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the one table named here, so writes to it through this database, such as
    // the methods above, cause call to run again. The false argument means each reload runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"started_delivery_table"}, false, new Callable<List<StartedDelivery>>() {
      @Override
      public List<StartedDelivery> call() throws Exception {
        // Uses the same shared query object on every run, with no cursor copy and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same name-based column lookup as in findById. A missing column makes the load
          // throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfClientNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "clientNumber");
          final int _cursorIndexOfCourierNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "courierNumber");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfDeliveryNote = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryNote");
          final int _cursorIndexOfCodInvoiceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "codInvoiceAmount");
          final int _cursorIndexOfShortId = CursorUtil.getColumnIndexOrThrow(_cursor, "shortId");
          final int _cursorIndexOfReturnStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "return_started");
          final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "clientAddress");
          final int _cursorIndexOfCourierDropped = CursorUtil.getColumnIndexOrThrow(_cursor, "courier_dropped");
          final int _cursorIndexOfMgxDropped = CursorUtil.getColumnIndexOrThrow(_cursor, "mgx_dropped");
          final int _cursorIndexOfCashPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_payment");
          final int _cursorIndexOfSetToExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "set_to_exchange");
          final int _cursorIndexOfDeliveryStartedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStartedDate");
          final int _cursorIndexOfLatestDeliveryStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_delivery_start");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfFirstLine = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLine");
          final int _cursorIndexOfSecondLine = CursorUtil.getColumnIndexOrThrow(_cursor, "secondLine");
          final int _cursorIndexOfCallMissedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "callMissedDate");
          final int _cursorIndexOfDeliveryMissedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryMissedDate");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryDate");
          final int _cursorIndexOfAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<StartedDelivery> _result = new ArrayList<StartedDelivery>(_cursor.getCount());
          // Each row is mapped the same way as in findById. Any change to the column
          // mapping must be made in both places.
          while(_cursor.moveToNext()) {
            final StartedDelivery _item;
            final int _tmpId;
            // id and position have no null check here either, as in findById.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final String _tmpCustomerName;
            if (_cursor.isNull(_cursorIndexOfCustomerName)) {
              _tmpCustomerName = null;
            } else {
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            }
            final String _tmpCustomerNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerNumber)) {
              _tmpCustomerNumber = null;
            } else {
              _tmpCustomerNumber = _cursor.getString(_cursorIndexOfCustomerNumber);
            }
            final String _tmpClientNumber;
            if (_cursor.isNull(_cursorIndexOfClientNumber)) {
              _tmpClientNumber = null;
            } else {
              _tmpClientNumber = _cursor.getString(_cursorIndexOfClientNumber);
            }
            final String _tmpCourierNumber;
            if (_cursor.isNull(_cursorIndexOfCourierNumber)) {
              _tmpCourierNumber = null;
            } else {
              _tmpCourierNumber = _cursor.getString(_cursorIndexOfCourierNumber);
            }
            final String _tmpClientName;
            if (_cursor.isNull(_cursorIndexOfClientName)) {
              _tmpClientName = null;
            } else {
              _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            }
            final String _tmpDeliveryNote;
            if (_cursor.isNull(_cursorIndexOfDeliveryNote)) {
              _tmpDeliveryNote = null;
            } else {
              _tmpDeliveryNote = _cursor.getString(_cursorIndexOfDeliveryNote);
            }
            final String _tmpCodInvoiceAmount;
            if (_cursor.isNull(_cursorIndexOfCodInvoiceAmount)) {
              _tmpCodInvoiceAmount = null;
            } else {
              _tmpCodInvoiceAmount = _cursor.getString(_cursorIndexOfCodInvoiceAmount);
            }
            final String _tmpShortId;
            if (_cursor.isNull(_cursorIndexOfShortId)) {
              _tmpShortId = null;
            } else {
              _tmpShortId = _cursor.getString(_cursorIndexOfShortId);
            }
            // return_started and the other Integer columns keep NULL as null here too.
            final Integer _tmpReturn_started;
            if (_cursor.isNull(_cursorIndexOfReturnStarted)) {
              _tmpReturn_started = null;
            } else {
              _tmpReturn_started = _cursor.getInt(_cursorIndexOfReturnStarted);
            }
            final String _tmpClientAddress;
            if (_cursor.isNull(_cursorIndexOfClientAddress)) {
              _tmpClientAddress = null;
            } else {
              _tmpClientAddress = _cursor.getString(_cursorIndexOfClientAddress);
            }
            final Integer _tmpCourier_dropped;
            if (_cursor.isNull(_cursorIndexOfCourierDropped)) {
              _tmpCourier_dropped = null;
            } else {
              _tmpCourier_dropped = _cursor.getInt(_cursorIndexOfCourierDropped);
            }
            final Integer _tmpMgx_dropped;
            if (_cursor.isNull(_cursorIndexOfMgxDropped)) {
              _tmpMgx_dropped = null;
            } else {
              _tmpMgx_dropped = _cursor.getInt(_cursorIndexOfMgxDropped);
            }
            final Integer _tmpCash_payment;
            if (_cursor.isNull(_cursorIndexOfCashPayment)) {
              _tmpCash_payment = null;
            } else {
              _tmpCash_payment = _cursor.getInt(_cursorIndexOfCashPayment);
            }
            final Integer _tmpSet_to_exchange;
            if (_cursor.isNull(_cursorIndexOfSetToExchange)) {
              _tmpSet_to_exchange = null;
            } else {
              _tmpSet_to_exchange = _cursor.getInt(_cursorIndexOfSetToExchange);
            }
            final String _tmpDeliveryStartedDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryStartedDate)) {
              _tmpDeliveryStartedDate = null;
            } else {
              _tmpDeliveryStartedDate = _cursor.getString(_cursorIndexOfDeliveryStartedDate);
            }
            final String _tmpLatest_delivery_start;
            if (_cursor.isNull(_cursorIndexOfLatestDeliveryStart)) {
              _tmpLatest_delivery_start = null;
            } else {
              _tmpLatest_delivery_start = _cursor.getString(_cursorIndexOfLatestDeliveryStart);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpFirstLine;
            if (_cursor.isNull(_cursorIndexOfFirstLine)) {
              _tmpFirstLine = null;
            } else {
              _tmpFirstLine = _cursor.getString(_cursorIndexOfFirstLine);
            }
            final String _tmpSecondLine;
            if (_cursor.isNull(_cursorIndexOfSecondLine)) {
              _tmpSecondLine = null;
            } else {
              _tmpSecondLine = _cursor.getString(_cursorIndexOfSecondLine);
            }
            final String _tmpCallMissedDate;
            if (_cursor.isNull(_cursorIndexOfCallMissedDate)) {
              _tmpCallMissedDate = null;
            } else {
              _tmpCallMissedDate = _cursor.getString(_cursorIndexOfCallMissedDate);
            }
            final String _tmpDeliveryMissedDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryMissedDate)) {
              _tmpDeliveryMissedDate = null;
            } else {
              _tmpDeliveryMissedDate = _cursor.getString(_cursorIndexOfDeliveryMissedDate);
            }
            final String _tmpDeliveryDate;
            if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
              _tmpDeliveryDate = null;
            } else {
              _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            }
            final Integer _tmpAttempt;
            if (_cursor.isNull(_cursorIndexOfAttempt)) {
              _tmpAttempt = null;
            } else {
              _tmpAttempt = _cursor.getInt(_cursorIndexOfAttempt);
            }
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // The same 27-argument order as in findById. The list follows cursor order, which is
            // ascending position.
            _item = new StartedDelivery(_tmpId,_tmpPosition,_tmpClientId,_tmpCustomerName,_tmpCustomerNumber,_tmpClientNumber,_tmpCourierNumber,_tmpClientName,_tmpDeliveryNote,_tmpCodInvoiceAmount,_tmpShortId,_tmpReturn_started,_tmpClientAddress,_tmpCourier_dropped,_tmpMgx_dropped,_tmpCash_payment,_tmpSet_to_exchange,_tmpDeliveryStartedDate,_tmpLatest_delivery_start,_tmpCity,_tmpFirstLine,_tmpSecondLine,_tmpCallMissedDate,_tmpDeliveryMissedDate,_tmpDeliveryDate,_tmpAttempt,_tmpUpdatedAt);
            _result.add(_item);
          }
          // The list is handed to the LiveData, which delivers it to observers.
          return _result;
        } finally {
          // Only the cursor is closed after each run. The query object stays alive because later
          // invalidations run call again with it.
          _cursor.close();
        }
      }

      // The query object is released only when this Callable is garbage-collected, because reloads
      // can happen at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
