/*
 * Stores and reads rows of the stock_tab table through Room, mapping each row to a StockDictEntity
 * with eleven columns. Writes go through three entity adapters and one shared delete-all
 * statement. All four are built once in the constructor around the same RoomDatabase, and each
 * write method wraps its work in its own transaction so a failure rolls the whole call back. Reads
 * build a pooled query, bind any keyword or code, walk the cursor and copy every column into a new
 * entity, turning SQL NULL into Java null and the C_SA integer into a Boolean. Blocking reads
 * return a list, or a single entity or null, while the two keyword searches return RxJava
 * Observables that re-run their query whenever stock_tab is invalidated.
 */
package com.zenvora.common.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements StockDictDao for one RoomDatabase; beyond its reusable statements the instance keeps
 * no per-call state, so the public methods can be called independently and in any order.
 */
@SuppressWarnings("unchecked")
public final class StockDictDao_Impl implements StockDictDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; all
   * transactions below are opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Inserts entities with INSERT OR ABORT; it is compiled on first use and reused by both
   * insertAll overloads.
   */
  private final EntityInsertionAdapter<StockDictEntity> __insertionAdapterOfStockDictEntity;

  /**
   * Deletes a row by its id alone; no other entity field is read.
   */
  private final EntityDeletionOrUpdateAdapter<StockDictEntity> __deletionAdapterOfStockDictEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<StockDictEntity> __updateAdapterOfStockDictEntity;

  /**
   * Reusable compiled form of the unconditional delete used by deleteAll; each acquire must be
   * paired with a release so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the adapters and shared statement without touching the database; their SQL is only
   * compiled when a method first uses them, so schema problems surface on first use rather than
   * here.
   */
  public StockDictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps a StockDictEntity onto the eleven placeholders of the insert in the same column order
    // as the SQL text; changing the column list means changing the SQL and the bind indices
    // together.
    this.__insertionAdapterOfStockDictEntity = new EntityInsertionAdapter<StockDictEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so an entity whose id is still 0 is
        // inserted with no explicit id, while an id of 7 is stored as 7. OR ABORT makes a
        // constraint conflict fail the statement and throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `stock_tab` (`id`,`market`,`stockType`,`stockCode`,`S`,`N`,`R`,`G`,`E_py`,`C_S`,`C_SA`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockDictEntity value) {
        // id is a primitive and is always bound with no null check; the SQL then decides whether 0
        // becomes NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable field follows this pattern: a null field binds SQL NULL, otherwise its
        // value is bound at the fixed position, so a missing market is stored as NULL rather than
        // as an empty string.
        if (value.getMarket() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMarket());
        }
        // stockType is an Integer, so a non-null value is bound as a long; for example, 3 binds 3
        // and null binds NULL.
        if (value.getStockType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStockType());
        }
        if (value.getStockCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStockCode());
        }
        if (value.getS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getS());
        }
        if (value.getN() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getN());
        }
        if (value.getR() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getR());
        }
        if (value.getG() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getG());
        }
        if (value.getE_py() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getE_py());
        }
        if (value.getC_S() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getC_S());
        }
        // C_SA is a Boolean stored as an integer: null binds NULL, true binds 1 and false binds 0.
        // The read side turns any non-zero value back into true.
        final Integer _tmp;
        if (value.getC_SA() == null) {
          _tmp = null;
        } else {
          _tmp = value.getC_SA() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
      }
    };
    // Binds only the id, so two entities with the same id delete the same row whatever their other
    // fields hold.
    this.__deletionAdapterOfStockDictEntity = new EntityDeletionOrUpdateAdapter<StockDictEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `stock_tab` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockDictEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter whose twelve placeholders are the eleven columns followed by the id again for
    // the WHERE clause.
    this.__updateAdapterOfStockDictEntity = new EntityDeletionOrUpdateAdapter<StockDictEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which rolls back the transaction opened by
        // update; setting id to its own value leaves the key unchanged.
        return "UPDATE OR ABORT `stock_tab` SET `id` = ?,`market` = ?,`stockType` = ?,`stockCode` = ?,`S` = ?,`N` = ?,`R` = ?,`G` = ?,`E_py` = ?,`C_S` = ?,`C_SA` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockDictEntity value) {
        // Position 1 sets id and position 12 selects the row; both come from getId, so the row
        // keeps its id. For example, an entity with id 5 binds 5 at both positions.
        stmt.bindLong(1, value.getId());
        if (value.getMarket() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMarket());
        }
        if (value.getStockType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStockType());
        }
        if (value.getStockCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStockCode());
        }
        if (value.getS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getS());
        }
        if (value.getN() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getN());
        }
        if (value.getR() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getR());
        }
        if (value.getG() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getG());
        }
        if (value.getE_py() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getE_py());
        }
        if (value.getC_S() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getC_S());
        }
        // Same Boolean-to-1/0/NULL mapping as the insert binding, kept identical so a written row
        // reads back to the same Boolean.
        final Integer _tmp;
        if (value.getC_SA() == null) {
          _tmp = null;
        } else {
          _tmp = value.getC_SA() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        // The WHERE id = ? clause uses this binding; if no row has this id, the update changes
        // nothing and raises no error.
        stmt.bindLong(12, value.getId());
      }
    };
    // Unconditional delete of every stock_tab row; it takes no arguments, so the same compiled
    // statement can be reused across calls unchanged.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stock_tab";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction. If any insert throws, endTransaction runs
   * without the success mark and every row from this call is rolled back. An empty array opens and
   * commits an empty transaction.
   */
  @Override
  public void insertAll(StockDictEntity... entitys) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction; it
    // is checked before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert walks the array and executes the shared insert once per entity, in array order.
      __insertionAdapterOfStockDictEntity.insert(entitys);
      // Success is marked only after every insert has returned; endTransaction in finally then
      // commits, and after an exception it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the varargs insert, with the same all-or-nothing transaction; list order sets the
   * insert order.
   */
  @Override
  public void insertAll(List<StockDictEntity> entitys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStockDictEntity.insert(entitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row carrying the entity's id inside its own transaction.
   */
  @Override
  public void delete(StockDictEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this entity and runs the delete; its affected-row count is dropped, so
      // deleting an absent id silently does nothing.
      __deletionAdapterOfStockDictEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all fields of the entity over the row with the same id in a single transaction; the
   * number of rows changed is not returned to the caller.
   */
  @Override
  public void update(StockDictEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A changed-row count of 0 from handle is not treated as a failure, so the transaction still
      // commits.
      __updateAdapterOfStockDictEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties stock_tab in one transaction using the shared compiled statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method does not pass
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to the shared holder; without this it would stay marked in use, and
      // later calls would compile a fresh statement each time.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads the whole table into a new list, one entity per row in cursor order; an empty table
   * gives an empty list, never null.
   */
  @Override
  public List<StockDictEntity> getAll() {
    final String _sql = "SELECT * FROM stock_tab";
    // Takes a pooled query object with zero bind arguments; it is handed back in the finally block
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cursor copy and no cancellation signal; the
    // cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once per query rather than once per row; if any of the
      // eleven columns is missing from the result, this throws before any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      // Sized to the cursor's row count, so a 250-row table allocates room for 250 entries up
      // front.
      final List<StockDictEntity> _result = new ArrayList<StockDictEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StockDictEntity _item;
        final int _tmpId;
        // id is read without a null check, matching the primitive int field in the entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        // Each nullable column is tested with isNull first so that SQL NULL reliably becomes Java
        // null in the entity, rather than whatever the typed getter returns for a NULL cell.
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        // stockType keeps NULL as a null Integer, so callers can tell a missing type apart from 0.
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        // C_SA is read as an Integer first so NULL stays distinct from 0; then 0 maps to false and
        // any other value to true. For example, 1 and 2 both give true.
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        // Constructor arguments follow the column order id, market, stockType, stockCode, S, N, R,
        // G, E_py, C_S, C_SA; swapping two String arguments would still compile but would put
        // values in the wrong fields.
        _item = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, so neither the
      // cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getAll, limited to rows whose market equals 'BK'; rows with a NULL market are
   * excluded.
   */
  @Override
  public List<StockDictEntity> getAllBK() {
    // The market value is written into the SQL text, so the query takes no bind arguments.
    final String _sql = "SELECT * FROM stock_tab WHERE market='BK'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order of columns in the SELECT * result does not
      // matter as long as all eleven names exist.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final List<StockDictEntity> _result = new ArrayList<StockDictEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StockDictEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _item = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose market is 'BK' or 'QI', in cursor order and mapped as getAll maps them; an
   * empty list means neither market has rows.
   */
  @Override
  public List<StockDictEntity> getAllBKAndQI() {
    // The parentheses keep the two market tests together as one condition, so any AND clause added
    // after them applies to both markets.
    final String _sql = "SELECT * FROM stock_tab WHERE (market='BK' OR market='QI')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final List<StockDictEntity> _result = new ArrayList<StockDictEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StockDictEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _item = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Substring search over 'BK' rows that returns a live Observable. The keyword is bound once here
   * and every emission re-runs the same query, so searching for a different keyword needs a new
   * call.
   */
  @Override
  public Observable<List<StockDictEntity>> searchBkByKeyword(String keyword) {
    // The keyword is matched as a substring of S, N or E_py; for example, "ab" matches the value
    // "xaby", and % or _ inside the keyword act as LIKE wildcards. Only rows whose C_SA is NULL or
    // 1 pass, and at most 100 rows come back, in an order the query does not fix.
    final String _sql = "SELECT * FROM stock_tab WHERE market='BK' AND (S LIKE '%'||?||'%' OR N LIKE '%'||? ||'%'OR E_py LIKE '%'||?||'%') AND (C_SA IS NULL OR C_SA=1) LIMIT 100";
    // Three arguments, one per LIKE, all given the same keyword.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Binding happens now, on the caller's thread, not when the Observable is subscribed.
    int _argIndex = 1;
    // A null keyword is bound as SQL NULL instead of throwing; each pattern then concatenates to
    // NULL, LIKE matches no row, and every emission is an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Emits the query result on subscription and again whenever Room reports stock_tab as changed;
    // false means the callable is not run inside a transaction. The table name here must match the
    // one in the SQL, or changes would not trigger a re-query.
    return RxRoom.createObservable(__db, false, new String[]{"stock_tab"}, new Callable<List<StockDictEntity>>() {
      // The pooled query is released only when this callable is garbage-collected, because every
      // re-query reuses the same bound statement; releasing it inside call would lose the bound
      // keyword.
      @Override
      protected void finalize() {
        _statement.release();
      }

      // Runs once per emission: it queries, maps every row as getAll does, and returns a new list.
      @Override
      public List<StockDictEntity> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
          final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
          final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
          final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
          final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
          final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
          final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
          final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
          // Presized from the cursor count on each run; a run that finds no rows still emits, with
          // an empty list.
          final List<StockDictEntity> _result = new ArrayList<StockDictEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StockDictEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMarket;
            if (_cursor.isNull(_cursorIndexOfMarket)) {
              _tmpMarket = null;
            } else {
              _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
            }
            final Integer _tmpStockType;
            if (_cursor.isNull(_cursorIndexOfStockType)) {
              _tmpStockType = null;
            } else {
              _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
            }
            final String _tmpStockCode;
            if (_cursor.isNull(_cursorIndexOfStockCode)) {
              _tmpStockCode = null;
            } else {
              _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
            }
            final String _tmpPinyinInitials;
            if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
              _tmpPinyinInitials = null;
            } else {
              _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpR;
            if (_cursor.isNull(_cursorIndexOfR)) {
              _tmpR = null;
            } else {
              _tmpR = _cursor.getString(_cursorIndexOfR);
            }
            final String _tmpGroup;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            }
            final String _tmpEnglishPinyin;
            if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
              _tmpEnglishPinyin = null;
            } else {
              _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
            }
            final String _tmpChineseSpell;
            if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
              _tmpChineseSpell = null;
            } else {
              _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
            }
            final Boolean _tmpChineseSpellAbbr;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
            }
            if (_tmp == null) {
              _tmpChineseSpellAbbr = null;
            } else {
              _tmpChineseSpellAbbr = _tmp != 0;
            }
            _item = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound for the next re-query.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same live substring search as searchBkByKeyword, over rows whose market is 'SZ', 'SH' or 'QI'.
   */
  @Override
  public Observable<List<StockDictEntity>> searchStockByKeyword(String keyword) {
    // Same LIKE, C_SA and LIMIT 100 rules as the 'BK' search; only the market condition differs,
    // and its parentheses make it apply to every keyword branch.
    final String _sql = "SELECT * FROM stock_tab WHERE (market='SZ' OR market='SH' OR market='QI') AND (S LIKE '%'||?||'%' OR N LIKE '%'||? ||'%'OR E_py LIKE '%'||?||'%') AND (C_SA IS NULL OR C_SA=1) LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Invalidation is per table, so edits to rows of any market, including 'BK', also trigger a
    // new emission here.
    return RxRoom.createObservable(__db, false, new String[]{"stock_tab"}, new Callable<List<StockDictEntity>>() {
      // As in the 'BK' search, the bound statement lives as long as this callable and is freed in
      // finalize.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<StockDictEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
          final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
          final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
          final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
          final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
          final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
          final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
          final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
          final List<StockDictEntity> _result = new ArrayList<StockDictEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StockDictEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMarket;
            if (_cursor.isNull(_cursorIndexOfMarket)) {
              _tmpMarket = null;
            } else {
              _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
            }
            final Integer _tmpStockType;
            if (_cursor.isNull(_cursorIndexOfStockType)) {
              _tmpStockType = null;
            } else {
              _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
            }
            final String _tmpStockCode;
            if (_cursor.isNull(_cursorIndexOfStockCode)) {
              _tmpStockCode = null;
            } else {
              _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
            }
            final String _tmpPinyinInitials;
            if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
              _tmpPinyinInitials = null;
            } else {
              _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpR;
            if (_cursor.isNull(_cursorIndexOfR)) {
              _tmpR = null;
            } else {
              _tmpR = _cursor.getString(_cursorIndexOfR);
            }
            final String _tmpGroup;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            }
            final String _tmpEnglishPinyin;
            if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
              _tmpEnglishPinyin = null;
            } else {
              _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
            }
            final String _tmpChineseSpell;
            if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
              _tmpChineseSpell = null;
            } else {
              _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
            }
            final Boolean _tmpChineseSpellAbbr;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
            }
            if (_tmp == null) {
              _tmpChineseSpellAbbr = null;
            } else {
              _tmpChineseSpellAbbr = _tmp != 0;
            }
            _item = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Looks up one 'BK' row by exact stockCode and returns it, or null when none matches. A null
   * stockCode binds NULL, and stockCode = NULL is never true, so that case also returns null.
   */
  @Override
  public StockDictEntity getBKNameByStockCode(String stockCode) {
    // LIMIT 1 has no ORDER BY, so if several 'BK' rows share the code, the query does not fix
    // which one is returned.
    final String _sql = "SELECT * FROM stock_tab WHERE market='BK' AND stockCode=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final StockDictEntity _result;
      // moveToFirst is false on an empty result, which takes the null branch below; otherwise only
      // the first row is mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _result = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
      } else {
        // A missing row is reported as null rather than as an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed on both the found and the not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same single-row lookup as getBKNameByStockCode, except that it compares the argument with
   * column S instead of stockCode.
   */
  @Override
  public StockDictEntity getBKNameByCode(String code) {
    // Exact equality on S, so a partial value finds nothing; unlike the searches, no LIKE is used.
    // A null code returns null for the same reason as in the stockCode lookup.
    final String _sql = "SELECT * FROM stock_tab WHERE market='BK' AND S=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final StockDictEntity _result;
      // Only one row is read even if more could match, because LIMIT 1 already restricts the
      // cursor to at most one.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _result = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row lookup by exact stockCode among 'SZ', 'SH' and 'QI' rows, returning null when none
   * matches.
   */
  @Override
  public StockDictEntity getStockNameByStockCode(String stockCode) {
    // The parentheses stop AND from binding tighter than OR; without them the condition would read
    // market='SZ' OR market='SH' OR (market='QI' AND stockCode=?), and any 'SZ' or 'SH' row would
    // match whatever its code.
    final String _sql = "SELECT * FROM stock_tab WHERE (market='SZ' OR market='SH' OR market='QI') AND stockCode=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stockCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stockCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final StockDictEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _result = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same market set as getStockNameByStockCode, but matched on column S rather than stockCode;
   * returns the first matching row or null.
   */
  @Override
  public StockDictEntity getStockNameByCode(String code) {
    // A null code binds NULL, and S = NULL matches no row, so the method returns null.
    final String _sql = "SELECT * FROM stock_tab WHERE (market='SZ' OR market='SH' OR market='QI') AND S=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfStockType = CursorUtil.getColumnIndexOrThrow(_cursor, "stockType");
      final int _cursorIndexOfStockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stockCode");
      final int _cursorIndexOfPinyinInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "S");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "N");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "R");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "G");
      final int _cursorIndexOfEnglishPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "E_py");
      final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "C_S");
      final int _cursorIndexOfChineseSpellAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "C_SA");
      final StockDictEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMarket;
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _tmpMarket = null;
        } else {
          _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
        }
        final Integer _tmpStockType;
        if (_cursor.isNull(_cursorIndexOfStockType)) {
          _tmpStockType = null;
        } else {
          _tmpStockType = _cursor.getInt(_cursorIndexOfStockType);
        }
        final String _tmpStockCode;
        if (_cursor.isNull(_cursorIndexOfStockCode)) {
          _tmpStockCode = null;
        } else {
          _tmpStockCode = _cursor.getString(_cursorIndexOfStockCode);
        }
        final String _tmpPinyinInitials;
        if (_cursor.isNull(_cursorIndexOfPinyinInitials)) {
          _tmpPinyinInitials = null;
        } else {
          _tmpPinyinInitials = _cursor.getString(_cursorIndexOfPinyinInitials);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpR;
        if (_cursor.isNull(_cursorIndexOfR)) {
          _tmpR = null;
        } else {
          _tmpR = _cursor.getString(_cursorIndexOfR);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        final String _tmpEnglishPinyin;
        if (_cursor.isNull(_cursorIndexOfEnglishPinyin)) {
          _tmpEnglishPinyin = null;
        } else {
          _tmpEnglishPinyin = _cursor.getString(_cursorIndexOfEnglishPinyin);
        }
        final String _tmpChineseSpell;
        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
          _tmpChineseSpell = null;
        } else {
          _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
        }
        final Boolean _tmpChineseSpellAbbr;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfChineseSpellAbbr)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfChineseSpellAbbr);
        }
        if (_tmp == null) {
          _tmpChineseSpellAbbr = null;
        } else {
          _tmpChineseSpellAbbr = _tmp != 0;
        }
        _result = new StockDictEntity(_tmpId,_tmpMarket,_tmpStockType,_tmpStockCode,_tmpPinyinInitials,_tmpName,_tmpR,_tmpGroup,_tmpEnglishPinyin,_tmpChineseSpell,_tmpChineseSpellAbbr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no Room type converters; the Boolean column is converted inline in
   * the bind and read code above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
