/*
 * Builds and checks the SQLite schema behind StartedDeliveryDatabase, a single table named
 * started_delivery_table plus Room's bookkeeping table, and hands out one shared
 * StartedDeliveryDao_Impl. createOpenHelper wires a RoomOpenHelper delegate into the configured
 * SQLite helper factory. That delegate creates, drops, opens and validates the schema.
 * createInvalidationTracker tells Room which table to watch so observers are notified after
 * writes. clearAllTables empties the table off the main thread and then compacts the file.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class StartedDeliveryDatabase_Impl extends StartedDeliveryDatabase {
  /**
   * Volatile so that a DAO published by one thread inside the synchronized block is fully visible
   * to threads that take the unsynchronized fast path in startedDeliveryDao.
   */
  private volatile StartedDeliveryDao _startedDeliveryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 passed to the delegate is the schema version. The two hash strings after the delegate
    // are what RoomOpenHelper compares against the hash stored in room_master_table when the
    // database is opened, so they must match the one written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and nullability here must agree one for one with onValidateSchema.
        // For example, id and position are the only NOT NULL columns, and id is the single-column
        // primary key, so inserting a row whose id already exists hits the primary-key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `started_delivery_table` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `clientId` TEXT, `customerName` TEXT, `customerNumber` TEXT, `clientNumber` TEXT, `courierNumber` TEXT, `clientName` TEXT, `deliveryNote` TEXT, `codInvoiceAmount` TEXT, `shortId` TEXT, `return_started` INTEGER, `clientAddress` TEXT, `courier_dropped` INTEGER, `mgx_dropped` INTEGER, `cash_payment` INTEGER, `set_to_exchange` INTEGER, `deliveryStartedDate` TEXT, `latest_delivery_start` TEXT, `city` TEXT, `firstLine` TEXT, `secondLine` TEXT, `callMissedDate` TEXT, `deliveryMissedDate` TEXT, `deliveryDate` TEXT, `attempt` INTEGER, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps exactly one such row even if
        // table creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3c37e70472a15601938f9436b0b7615')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the delivery table is dropped here. Registered callbacks are then told that a
        // destructive migration happened, so they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `started_delivery_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so any
        // callback that queries or observes the database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before migrations alter tables, so that no trigger
        // still points at a table a migration changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map is sized 27, which is the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsStartedDeliveryTable = new HashMap<String, TableInfo.Column>(27);
        // Arguments are name, SQL type, notNull and primary-key position. A position of 1 marks id
        // as the first and only key column, and every other column uses 0.
        _columnsStartedDeliveryTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("customerName", new TableInfo.Column("customerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("customerNumber", new TableInfo.Column("customerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("clientNumber", new TableInfo.Column("clientNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("courierNumber", new TableInfo.Column("courierNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("clientName", new TableInfo.Column("clientName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("deliveryNote", new TableInfo.Column("deliveryNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("codInvoiceAmount", new TableInfo.Column("codInvoiceAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("shortId", new TableInfo.Column("shortId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("return_started", new TableInfo.Column("return_started", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("clientAddress", new TableInfo.Column("clientAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("courier_dropped", new TableInfo.Column("courier_dropped", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("mgx_dropped", new TableInfo.Column("mgx_dropped", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("cash_payment", new TableInfo.Column("cash_payment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("set_to_exchange", new TableInfo.Column("set_to_exchange", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("deliveryStartedDate", new TableInfo.Column("deliveryStartedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("latest_delivery_start", new TableInfo.Column("latest_delivery_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("firstLine", new TableInfo.Column("firstLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("secondLine", new TableInfo.Column("secondLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("callMissedDate", new TableInfo.Column("callMissedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("deliveryMissedDate", new TableInfo.Column("deliveryMissedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("deliveryDate", new TableInfo.Column("deliveryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("attempt", new TableInfo.Column("attempt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartedDeliveryTable.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartedDeliveryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartedDeliveryTable = new HashSet<TableInfo.Index>(0);
        // The expected shape has no foreign keys and no indices, so an index added to the table
        // outside this schema would also make the comparison fail.
        final TableInfo _infoStartedDeliveryTable = new TableInfo("started_delivery_table", _columnsStartedDeliveryTable, _foreignKeysStartedDeliveryTable, _indicesStartedDeliveryTable);
        // This reads the schema that is actually on disk, and the comparison is done as the
        // database opens.
        final TableInfo _existingStartedDeliveryTable = TableInfo.read(_db, "started_delivery_table");
        if (! _infoStartedDeliveryTable.equals(_existingStartedDeliveryTable)) {
          // On a mismatch, the open is rejected with a message that lists the expected and found
          // table descriptions side by side. Printing both makes it possible to spot which column
          // differs.
          return new RoomOpenHelper.ValidationResult(false, "started_delivery_table(com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDelivery).\n"
                  + " Expected:\n" + _infoStartedDeliveryTable + "\n"
                  + " Found:\n" + _existingStartedDeliveryTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3c37e70472a15601938f9436b0b7615", "92c1f22e5c2afa318214e4a2d8b565fc");
    // The database file name and the callback both come from the Room configuration. Because
    // configuration.sqliteOpenHelperFactory creates the helper, the storage backend can be swapped
    // without touching this method.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker is given no shadow tables and no views, so writes to started_delivery_table
    // alone trigger LiveData updates.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "started_delivery_table");
  }

  @Override
  public void clearAllTables() {
    // The call throws if it is made on the main thread, because the delete, checkpoint and VACUUM
    // below can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction so that the change is committed atomically and
      // invalidation observers are notified once it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `started_delivery_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves committed pages back into the main file before compaction. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses to run VACUUM inside a transaction, so compaction is skipped when the
      // caller was already in an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StartedDeliveryDao startedDeliveryDao() {
    // Double-checked locking: the first read avoids taking the lock once the DAO exists, and the
    // second check inside the lock stops two threads from each building a DAO.
    if (_startedDeliveryDao != null) {
      return _startedDeliveryDao;
    } else {
      synchronized(this) {
        if(_startedDeliveryDao == null) {
          _startedDeliveryDao = new StartedDeliveryDao_Impl(this);
        }
        return _startedDeliveryDao;
      }
    }
  }
}
