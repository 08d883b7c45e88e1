/*
 * Stores and reads MicroApp rows in the microapps SQLite table through Room. Two adapters are
 * built once in the constructor: one writes whole entities and one deletes them. Each query method
 * binds its arguments, runs SQL through the shared RoomDatabase and turns cursor rows back into
 * MicroApp objects, mapping SQL NULL to Java null for text columns and passing the stored
 * dependencies text through Converters.toDependencies. Both write methods run inside their own
 * transaction, and every query method closes its cursor and releases its pooled statement in a
 * finally block, so results stay valid after the call.
 */
package com.valdano.android.nirvana.v2.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.android.nirvana.v2.database.entities.MicroApp;
import com.valdano.android.nirvana.v2.database.typeconverters.Converters;
import com.valdano.android.nirvana.v2.models.DependencyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public final class MicroAppDao_Impl implements MicroAppDao {
  /**
   * Database that every adapter and query runs against; the transactions opened in addMicroApp and
   * deleteMicroApp are begun and ended on this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Created once and kept for the DAO's lifetime, so its compiled INSERT statement is reused by
   * every addMicroApp call instead of being rebuilt each time.
   */
  private final EntityInsertionAdapter<MicroApp> __insertionAdapterOfMicroApp;

  /**
   * Matches rows by appUniqueId and appVersion only; deleteMicroApp runs it once for each element
   * of its list.
   */
  private final EntityDeletionOrUpdateAdapter<MicroApp> __deletionAdapterOfMicroApp;

  /**
   * Both adapters receive the same database as the query methods, so the transactions opened
   * around adapter calls cover the statements those adapters execute.
   */
  public MicroAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMicroApp = new EntityInsertionAdapter<MicroApp>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a new row that clashes with a stored one on the table's key or a unique
        // index replace it rather than fail. The placeholder order here fixes bind indexes 1 to 8
        // in bind below.
        return "INSERT OR REPLACE INTO `MicroApps` (`appUniqueId`,`appDir`,`appVersion`,`merchantId`,`category`,`dependencies`,`subMerchantId`,`track`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MicroApp value) {
        if (value.getAppUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppUniqueId());
        }
        if (value.getAppDir() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppDir());
        }
        // appVersion is bound without a null check and always stores a number, which the readers
        // below rely on when they call getLong without isNull.
        stmt.bindLong(3, value.getAppVersion());
        if (value.getMerchantId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMerchantId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
        // The dependency list is stored as one text column. Whatever string
        // Converters.fromDependencies returns is written as is, and a null from it leaves the
        // column NULL, which is exactly what getAllReactMicroApps filters on.
        final String _tmp = Converters.fromDependencies(value.getDependencies());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getSubMerchantId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubMerchantId());
        }
        // track is the last placeholder and, like appVersion, is bound as a number with no null
        // branch.
        stmt.bindLong(8, value.getTrack());
      }
    };
    this.__deletionAdapterOfMicroApp = new EntityDeletionOrUpdateAdapter<MicroApp>(__db) {
      @Override
      public String createQuery() {
        // Track is not part of the match, so every row with the given id and version is removed,
        // whatever its track value.
        return "DELETE FROM `MicroApps` WHERE `appUniqueId` = ? AND `appVersion` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MicroApp value) {
        if (value.getAppUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppUniqueId());
        }
        // Indexes follow the WHERE clause: 1 is the id and 2 the version. A null id binds NULL,
        // which the = comparison never matches, so nothing is deleted for it.
        stmt.bindLong(2, value.getAppVersion());
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction. The assert fails fast when the call comes
   * from a coroutine context inherited from a suspending transaction but running outside it. If
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change back.
   */
  @Override
  public void addMicroApp(final MicroApp microApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity into the adapter's shared statement and executes it; it must come before
      // setTransactionSuccessful so a failure leaves the transaction unmarked.
      __insertionAdapterOfMicroApp.insert(microApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All deletes for the list share one transaction, so if any statement throws, none of the listed
   * versions are removed. An empty list runs no statement. The affected-row count from
   * handleMultiple is discarded, so a version that is not stored is skipped silently.
   */
  @Override
  public void deleteMicroApp(final List<MicroApp> microAppVersions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element rebinds the same DELETE statement before it is executed.
      __deletionAdapterOfMicroApp.handleMultiple(microAppVersions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the highest-version row for an id within one track, or null. Example: id a has
   * versions 3 and 5 on track 1 and version 9 on track 2; asking for track 1 yields version 5,
   * because version 9 is filtered out before the DESC sort and LIMIT 1 keeps the top row.
   */
  @Override
  public MicroApp getUpdatedMicroApp(final String appUniqueId, final long track) {
    // SQLite table names are case-insensitive, so microapps here and MicroApps in the adapters
    // name the same table.
    final String _sql = "SELECT * FROM microapps WHERE appUniqueId=? AND track=? ORDER BY appVersion DESC LIMIT 1";
    // The second argument is the placeholder count. The statement comes from a shared pool and
    // must be released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Since = never matches NULL, the query then finds no row and
    // the method returns null.
    if (appUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appUniqueId);
    }
    // Reassigning _argIndex keeps each bind tied to its placeholder: 1 is appUniqueId, 2 is track.
    _argIndex = 2;
    _statement.bindLong(_argIndex, track);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal,
    // so the raw cursor returned here must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name because the query is SELECT *. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any column this mapping expects, before any
      // row is read.
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final MicroApp _result;
      // moveToFirst is false on an empty result, and that is how the null return is chosen.
      if(_cursor.moveToFirst()) {
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        // Read without isNull because the insert adapter always binds this column as a number.
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        // toDependencies receives null when the column is NULL, so whatever it returns for null is
        // what callers see in the dependencies field.
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        // Arguments are positional. appDir, merchantId, category and subMerchantId are all
        // Strings, so a wrong order would still compile and silently swap fields.
        _result = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
      } else {
        // No row has this id on this track.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success, on a null result and on any exception thrown while mapping, so no cursor
      // stays open and the pooled statement goes back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every stored row for an id across all versions and tracks, in no guaranteed order because the
   * query has no ORDER BY. The result is an empty list, never null, when nothing matches.
   */
  @Override
  public List<MicroApp> getMicroAppVersions(final String appUniqueId) {
    final String _sql = "SELECT * FROM microapps WHERE appUniqueId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appUniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      // Capacity is set to the row count so the list does not grow while it is being filled.
      final List<MicroApp> _result = new ArrayList<MicroApp>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and an empty
      // cursor skips the loop.
      while(_cursor.moveToNext()) {
        final MicroApp _item;
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _item = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
        _result.add(_item);
      }
      // The caller gets a new ArrayList that does not depend on the cursor, which the finally
      // block closes as the method returns.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getMicroAppVersions but limited to one track and sorted by appVersion
   * ascending. Example: versions 5, 3 and 9 on track 1 come back as 3, 5, 9, so the last element
   * carries the same highest version that getUpdatedMicroApp returns for that id and track.
   */
  @Override
  public List<MicroApp> getMicroAppAllVersions(final String appUniqueId, final long track) {
    final String _sql = "SELECT * FROM microapps WHERE appUniqueId=? AND track=? ORDER BY appVersion";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (appUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appUniqueId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, track);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final List<MicroApp> _result = new ArrayList<MicroApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroApp _item;
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _item = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact lookup on id, version and track. If more than one row matches, moveToFirst takes
   * whichever row SQLite returns first, since no order is given.
   */
  @Override
  public MicroApp getMicroApp(final String appUniqueId, final long appVersion, final long track) {
    final String _sql = "SELECT * FROM microapps WHERE appUniqueId=? AND appVersion=? AND track=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (appUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appUniqueId);
    }
    // Indexes follow the placeholder order in the SQL: 1 is the id, 2 is appVersion, 3 is track;
    // swapping the two long binds would compare the version column against the track value.
    _argIndex = 2;
    _statement.bindLong(_argIndex, appVersion);
    _argIndex = 3;
    _statement.bindLong(_argIndex, track);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final MicroApp _result;
      if(_cursor.moveToFirst()) {
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _result = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
      } else {
        // Null when no row has this exact combination of id, version and track.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ignores track and compares with >=, so it returns the highest-version row for the id whose
   * version is at least appVersion. Example: stored versions 3, 5 and 7 with appVersion 5 give 7;
   * appVersion 7 also gives 7 because equal counts; appVersion 8 gives null.
   */
  @Override
  public MicroApp getMicroAppVersionGreaterThen(final String appUniqueId, final long appVersion) {
    final String _sql = "SELECT * FROM microapps WHERE appUniqueId=? AND appVersion>=? ORDER BY appVersion DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (appUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appUniqueId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, appVersion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final MicroApp _result;
      if(_cursor.moveToFirst()) {
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _result = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
      } else {
        // Null means no stored version of the id reaches the requested one.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Whole table with every id, version and track, unordered. All rows are mapped into one
   * in-memory list, so its size grows with the table.
   */
  @Override
  public List<MicroApp> getAllMicroApps() {
    final String _sql = "SELECT * FROM microapps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final List<MicroApp> _result = new ArrayList<MicroApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroApp _item;
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _item = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * SQLite reads NOT null as a postfix test equal to IS NOT NULL, so only rows whose dependencies
   * column holds stored text are returned; rows where fromDependencies gave null at insert are
   * left out.
   */
  @Override
  public List<MicroApp> getAllReactMicroApps() {
    final String _sql = "SELECT * FROM microapps WHERE dependencies NOT null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "appUniqueId");
      final int _cursorIndexOfAppDir = CursorUtil.getColumnIndexOrThrow(_cursor, "appDir");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDependencies = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencies");
      final int _cursorIndexOfSubMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "subMerchantId");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final List<MicroApp> _result = new ArrayList<MicroApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroApp _item;
        final String _tmpAppUniqueId;
        if (_cursor.isNull(_cursorIndexOfAppUniqueId)) {
          _tmpAppUniqueId = null;
        } else {
          _tmpAppUniqueId = _cursor.getString(_cursorIndexOfAppUniqueId);
        }
        final String _tmpAppDir;
        if (_cursor.isNull(_cursorIndexOfAppDir)) {
          _tmpAppDir = null;
        } else {
          _tmpAppDir = _cursor.getString(_cursorIndexOfAppDir);
        }
        final long _tmpAppVersion;
        _tmpAppVersion = _cursor.getLong(_cursorIndexOfAppVersion);
        final String _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final List<DependencyInfo> _tmpDependencies;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDependencies)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDependencies);
        }
        // The WHERE clause excludes NULL, so toDependencies always receives text for these rows
        // and the null branch above is never taken here.
        _tmpDependencies = Converters.toDependencies(_tmp);
        final String _tmpSubMerchantId;
        if (_cursor.isNull(_cursorIndexOfSubMerchantId)) {
          _tmpSubMerchantId = null;
        } else {
          _tmpSubMerchantId = _cursor.getString(_cursorIndexOfSubMerchantId);
        }
        final long _tmpTrack;
        _tmpTrack = _cursor.getLong(_cursorIndexOfTrack);
        _item = new MicroApp(_tmpAppUniqueId,_tmpAppDir,_tmpAppVersion,_tmpMerchantId,_tmpCategory,_tmpDependencies,_tmpSubMerchantId,_tmpTrack);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads column 0 directly because the query selects a single column. DISTINCT collapses
   * duplicates across versions and tracks; for example, rows with ids a, a and b give a and b.
   * NULL ids, if any, form one entry.
   */
  @Override
  public List<String> getDistinctAppUniqueIds() {
    final String _sql = "SELECT DISTINCT appUniqueId FROM microapps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL id adds null to the list rather than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same single-column pattern for appDir. Rows that share a directory across versions yield one
   * entry, in whatever order SQLite produces.
   */
  @Override
  public List<String> getDistinctAppDirs() {
    final String _sql = "SELECT DISTINCT appDir FROM microapps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Logic lives in MicroAppDao.DefaultImpls; passing this makes it run through this DAO instance.
   */
  @Override
  public boolean isMicroAppInstalled(final MicroApp microApp) {
    return MicroAppDao.DefaultImpls.isMicroAppInstalled(this, microApp);
  }

  /**
   * Delegates to MicroAppDao.DefaultImpls with this instance, like isMicroAppInstalled.
   */
  @Override
  public boolean exists(final MicroApp microApp) {
    return MicroAppDao.DefaultImpls.exists(this, microApp);
  }

  /**
   * Delegates the whole list to MicroAppDao.DefaultImpls together with this instance.
   */
  @Override
  public boolean existsAny(final List<MicroApp> microApps) {
    return MicroAppDao.DefaultImpls.existsAny(this, microApps);
  }

  /**
   * Empty because Converters is used only through static calls here, so no converter instances
   * have to be supplied to the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
