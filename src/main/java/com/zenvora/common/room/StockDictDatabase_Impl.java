/*
 * Room database implementation backing a single table, stock_tab. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the table, records the schema hash, checks the on-disk
 * columns against the expected set on open, and forwards create, open and destructive-migration
 * events to registered callbacks. The invalidation tracker watches stock_tab so observers hear of
 * writes, and stockDictDao lazily builds and caches one DAO per database object.
 */
package com.zenvora.common.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StockDictDatabase_Impl extends StockDictDatabase {
  private volatile StockDictDao _stockDictDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the two hash strings passed after the delegate let
    // RoomOpenHelper compare the stored identity with the expected one when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL and auto-incremented; every other column accepts null, and
        // onValidateSchema must describe exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stock_tab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `stockType` INTEGER, `stockCode` TEXT, `S` TEXT, `N` TEXT, `R` TEXT, `G` TEXT, `E_py` TEXT, `C_S` TEXT, `C_SA` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row under a fixed id, holding the same hash
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf3bd652fdf85d006be65861f5c8c285')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stock_tab`");
        // Callbacks learn of a destructive migration only after the table has been dropped.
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
        // The database is stored before the invalidation tracker is set up and before user
        // callbacks run, so both work against an assigned, open connection.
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

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: capacity 11 matches the column count; id is the only non-null column
        // and the only one with primary-key position 1, all others have position 0.
        final HashMap<String, TableInfo.Column> _columnsStockTab = new HashMap<String, TableInfo.Column>(11);
        _columnsStockTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("market", new TableInfo.Column("market", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("stockType", new TableInfo.Column("stockType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("stockCode", new TableInfo.Column("stockCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("S", new TableInfo.Column("S", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("N", new TableInfo.Column("N", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("R", new TableInfo.Column("R", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("G", new TableInfo.Column("G", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("E_py", new TableInfo.Column("E_py", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("C_S", new TableInfo.Column("C_S", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockTab.put("C_SA", new TableInfo.Column("C_SA", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStockTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStockTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStockTab = new TableInfo("stock_tab", _columnsStockTab, _foreignKeysStockTab, _indicesStockTab);
        final TableInfo _existingStockTab = TableInfo.read(_db, "stock_tab");
        // Any difference in columns, types, nullability, keys or indices fails validation; the
        // message shows both schemas, and RoomOpenHelper treats the false result as a schema
        // mismatch on open.
        if (! _infoStockTab.equals(_existingStockTab)) {
          return new RoomOpenHelper.ValidationResult(false, "stock_tab(com.zenvora.common.room.StockDictEntity).\n"
                  + " Expected:\n" + _infoStockTab + "\n"
                  + " Found:\n" + _existingStockTab);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cf3bd652fdf85d006be65861f5c8c285", "1fbebe72a25a031ae9e62c755fabed86");
    // The file name comes from the Room configuration, and that configuration's helper factory
    // decides which SQLite implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only stock_tab is tracked for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stock_tab");
  }

  @Override
  public void clearAllTables() {
    // Clearing is refused on the main thread; rows are deleted inside a transaction, and the
    // finally block ends it even if the delete throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stock_tab`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction the WAL is checkpointed and the cursor closed at once; VACUUM runs
      // only outside any enclosing transaction because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation reports as required.
    _typeConvertersMap.put(StockDictDao.class, StockDictDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so this set and the list below are both
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public StockDictDao stockDictDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once set, and
    // the second null check under the lock stops two threads from each creating a DAO.
    if (_stockDictDao != null) {
      return _stockDictDao;
    } else {
      synchronized(this) {
        if(_stockDictDao == null) {
          _stockDictDao = new StockDictDao_Impl(this);
        }
        return _stockDictDao;
      }
    }
  }
}
