/*
 * Concrete OutDatabase that supplies Room with an open helper, an invalidation tracker and a
 * lazily created OutDao. The open helper's delegate creates out_shortId_table and Room's master
 * table on a fresh file. It drops the table on destructive migration, and on open it checks that
 * the existing table has the expected shape. Callbacks registered on the builder, such as the one
 * in OutDatabase, are forwarded on create, on open and on destructive migration.
 */
package com.zenvotro.dheorocketdelivery.db.HubOut;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OutDatabase_Impl extends OutDatabase {
  // volatile, so the unlocked first read in outDao sees a DAO fully built by another thread.
  private volatile OutDao _outDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must equal the @Database version. The two hash strings are compared with
    // the value stored in the master table to detect a schema that differs from the file's.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // shortId is TEXT NOT NULL and the sole primary key, matching the @NonNull @PrimaryKey
        // field of Out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `out_shortId_table` (`shortId` TEXT NOT NULL, PRIMARY KEY(`shortId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity hash so later opens can tell whether the file still
        // matches it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b27be1ba61442efde611cea758a2ae1d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `out_shortId_table`");
        // mCallbacks is null when the builder registered none, hence the guard before each
        // forwarding loop.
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
        // The open database is stored on the RoomDatabase before the invalidation tracker is set
        // up and before user callbacks run.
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
        // Clears full-text-search sync triggers before migrating; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape is one TEXT column, not null, at primary-key position 1, with no
        // default, foreign keys or indices. Any difference from the table read from the file fails
        // validation, and the message holds both descriptions.
        final HashMap<String, TableInfo.Column> _columnsOutShortIdTable = new HashMap<String, TableInfo.Column>(1);
        _columnsOutShortIdTable.put("shortId", new TableInfo.Column("shortId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutShortIdTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutShortIdTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutShortIdTable = new TableInfo("out_shortId_table", _columnsOutShortIdTable, _foreignKeysOutShortIdTable, _indicesOutShortIdTable);
        final TableInfo _existingOutShortIdTable = TableInfo.read(_db, "out_shortId_table");
        if (! _infoOutShortIdTable.equals(_existingOutShortIdTable)) {
          return new RoomOpenHelper.ValidationResult(false, "out_shortId_table(com.zenvotro.dheorocketdelivery.db.HubOut.Out).\n"
                  + " Expected:\n" + _infoOutShortIdTable + "\n"
                  + " Found:\n" + _existingOutShortIdTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b27be1ba61442efde611cea758a2ae1d", "5642adbf59c23ebc7ca9ee7fc05182aa");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper opens the file named by configuration.name, which OutDatabase sets to
    // "out_shortId_table".
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and out_shortId_table is the
    // only tracked table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "out_shortId_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `out_shortId_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs. VACUUM follows only when no outer
      // transaction is still open, since SQLite cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OutDao outDao() {
    // Fast path without a lock; the synchronized block re-checks, so only one OutDao_Impl is ever
    // created per database instance.
    if (_outDao != null) {
      return _outDao;
    } else {
      synchronized(this) {
        if(_outDao == null) {
          _outDao = new OutDao_Impl(this);
        }
        return _outDao;
      }
    }
  }
}
