/*
 * Builds the SQLite layer behind InDatabase. It creates and validates in_shortId_table, forwards
 * the create, open and destructive-migration events to registered callbacks, and sets up the
 * invalidation tracker that LiveData queries depend on. The helper's onOpen stores the database
 * and starts the tracker, and only then do callbacks run. clearAllTables wipes the rows and
 * compacts the file. inDao lazily creates one InDao_Impl, and all callers share it.
 */
package com.zenvotro.dheorocketdelivery.db.HubIn;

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
public final class InDatabase_Impl extends InDatabase {
  // This field is volatile so that the unlocked read in inDao sees a fully built object.
  private volatile InDao _inDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, which must match the @Database version in InDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `in_shortId_table` (`shortId` TEXT NOT NULL, PRIMARY KEY(`shortId`))");
        // room_master_table stores an identity hash. On later opens, that hash is compared with
        // the one passed below to detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '242f8ea17d7c612a85e702b1f83868de')");
      }

      // This runs when fallbackToDestructiveMigration rebuilds the database. The table is dropped
      // first, and then each callback is told about the destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `in_shortId_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // This runs once after the tables are created. Its loop is what delivers InDatabase's
      // roomCallback.onCreate.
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
        // The database is stored and the tracker initialised before the callbacks run, so code in
        // onOpen can already query and observe changes.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The expected layout is one TEXT column, shortId, that is not null and is primary key
      // position 1, with no foreign keys or indices. Any difference from the table read from disk
      // returns a failure that prints both layouts.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInShortIdTable = new HashMap<String, TableInfo.Column>(1);
        _columnsInShortIdTable.put("shortId", new TableInfo.Column("shortId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInShortIdTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInShortIdTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortIdTable = new TableInfo("in_shortId_table", _columnsInShortIdTable, _foreignKeysInShortIdTable, _indicesInShortIdTable);
        final TableInfo _existingShortIdTable = TableInfo.read(_db, "in_shortId_table");
        if (! _infoShortIdTable.equals(_existingShortIdTable)) {
          return new RoomOpenHelper.ValidationResult(false, "in_shortId_table(com.zenvotro.dheorocketdelivery.db.HubIn.In).\n"
                  + " Expected:\n" + _infoShortIdTable + "\n"
                  + " Found:\n" + _existingShortIdTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "242f8ea17d7c612a85e702b1f83868de", "be304beb1bbf5c31208590d218d81fae");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration decides how the SQLite file is actually opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only in_shortId_table is tracked. There are no shadow tables and no view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "in_shortId_table");
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `in_shortId_table`");
      super.setTransactionSuccessful();
    } finally {
      // After the delete ends, the write-ahead log is fully checkpointed. VACUUM then runs only if
      // no enclosing transaction is still open, because VACUUM cannot run inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // This uses double-checked locking. The fast path skips locking once the DAO exists, and the
  // synchronized re-check stops two threads from each creating one.
  @Override
  public InDao inDao() {
    if (_inDao != null) {
      return _inDao;
    } else {
      synchronized(this) {
        if(_inDao == null) {
          _inDao = new InDao_Impl(this);
        }
        return _inDao;
      }
    }
  }
}
