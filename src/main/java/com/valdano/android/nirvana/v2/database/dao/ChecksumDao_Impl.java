/*
 * Stores and reads file checksum records in a Room-managed SQLite table named ChecksumInfo, with
 * four text columns: path, resourceDir, checksum and checksumType. The constructor builds three
 * statement holders up front: an insert adapter, a delete adapter and a shared delete-by-directory
 * statement. The DAO methods later run these inside a database transaction. The read methods each
 * take a pooled query, bind the single argument if there is one, and map cursor rows into
 * ChecksumInfo objects. They close the cursor and release the query in a finally block, so pooled
 * resources return even when mapping throws.
 */
package com.valdano.android.nirvana.v2.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChecksumDao_Impl implements ChecksumDao {
    /**
     * The database every statement and query here runs against; the adapters below are built from
     * it, so they share its connection and transactions.
     */
    private final RoomDatabase db;

    /**
     * Holds the insert SQL and its binding logic, so addChecksum only passes the entity.
     */
    private final EntityInsertionAdapter<ChecksumInfo> insertionAdapterOfChecksumInfo;

    /**
     * Used only for deletes; it binds the two key columns from each entity rather than the whole
     * row.
     */
    private final EntityDeletionOrUpdateAdapter<ChecksumInfo> deletionAdapterOfChecksumInfo;

    /**
     * One compiled statement that is reused across calls, so each acquire in deleteAll(String)
     * must be matched by a release.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public ChecksumDao_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfChecksumInfo = new EntityInsertionAdapter<ChecksumInfo>(db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing one on a unique constraint
                // overwrites it instead of failing the insert. The four placeholders are bound in
                // the order listed here.
                return "INSERT OR REPLACE INTO `ChecksumInfo` (`path`,`resourceDir`,`checksum`,`checksumType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final ChecksumInfo value) {
                // Each nullable getter is bound as SQL NULL rather than passed to bindString, and
                // the placeholder numbers must stay in step with the column order in createQuery.
                if (value.getPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPath());
                }
                if (value.getResourceDir() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getResourceDir());
                }
                if (value.getChecksum() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getChecksum());
                }
                if (value.getChecksumType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getChecksumType());
                }
            }
        };
        this.deletionAdapterOfChecksumInfo = new EntityDeletionOrUpdateAdapter<ChecksumInfo>(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Rows match on path and checksumType only, so resourceDir and checksum on the
                // passed entity have no effect on what gets deleted. A null in either field binds
                // NULL, and because NULL = NULL is not true in SQL, such an entity deletes
                // nothing.
                return "DELETE FROM `ChecksumInfo` WHERE `path` = ? AND `checksumType` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final ChecksumInfo value) {
                if (value.getPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPath());
                }
                if (value.getChecksumType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getChecksumType());
                }
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // As with the delete adapter, binding a null resourceDir matches no rows, so
                // deleteAll(null) leaves the table unchanged.
                final String _query = "DELETE FROM ChecksumInfo where resourceDir=?";
                return _query;
            }
        };
    }

    @Override
    public void addChecksum(final ChecksumInfo checksumInfo) {
        // Room's guard runs before any transaction starts, so a disallowed calling context fails
        // without touching the database.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfChecksumInfo.insert(checksumInfo);
            // Without this mark, endTransaction rolls the insert back, so an exception from insert
            // leaves the table as it was.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<ChecksumInfo> checksumInfo) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Each element runs the delete statement in turn within the one transaction. If the
            // third of three deletes throws, the first two are rolled back as well. An empty list
            // commits an empty transaction.
            this.deletionAdapterOfChecksumInfo.handleMultiple(checksumInfo);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final String resourceDir) {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins. It is released only
        // after endTransaction, inside the finally block, so the shared statement is returned even
        // if executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAll.acquire();
        if (resourceDir == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, resourceDir);
        }
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public ChecksumInfo getChecksum(final String path) {
        // LIMIT 1 returns at most one row even if several rows share a path, and which row is
        // returned is left to SQLite.
        final String _sql = "SELECT * FROM ChecksumInfo where path=? LIMIT 1";
        // The second argument is the number of bind slots. The query object comes from a pool,
        // which is why release must run in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column indexes are looked up by name rather than assumed from SELECT *, so they keep
            // working if the table's column order changes. A missing column throws here, before
            // any row is read.
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfResourceDir = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceDir");
            final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            final int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
            final ChecksumInfo _result;
            // No matching row, including any call with a null path, gives a null result rather
            // than an exception.
            if (_cursor.moveToFirst()) {
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpResourceDir;
                if (_cursor.isNull(_cursorIndexOfResourceDir)) {
                    _tmpResourceDir = null;
                } else {
                    _tmpResourceDir = _cursor.getString(_cursorIndexOfResourceDir);
                }
                final String _tmpChecksum;
                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                    _tmpChecksum = null;
                } else {
                    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
                }
                final String _tmpChecksumType;
                if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                    _tmpChecksumType = null;
                } else {
                    _tmpChecksumType = _cursor.getString(_cursorIndexOfChecksumType);
                }
                _result = new ChecksumInfo(_tmpPath,_tmpResourceDir,_tmpChecksum,_tmpChecksumType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChecksumInfo> getChecksumInfoDir(final String resourceDir) {
        // A null resourceDir binds NULL, so it matches no rows and the method returns an empty
        // list.
        final String _sql = "SELECT * FROM ChecksumInfo where resourceDir=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (resourceDir == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, resourceDir);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfResourceDir = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceDir");
            final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            final int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
            // The list is sized from the row count. With no rows it is empty but never null.
            final List<ChecksumInfo> _result = new ArrayList<ChecksumInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChecksumInfo _item;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpResourceDir;
                if (_cursor.isNull(_cursorIndexOfResourceDir)) {
                    _tmpResourceDir = null;
                } else {
                    _tmpResourceDir = _cursor.getString(_cursorIndexOfResourceDir);
                }
                final String _tmpChecksum;
                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                    _tmpChecksum = null;
                } else {
                    _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
                }
                final String _tmpChecksumType;
                if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                    _tmpChecksumType = null;
                } else {
                    _tmpChecksumType = _cursor.getString(_cursorIndexOfChecksumType);
                }
                _item = new ChecksumInfo(_tmpPath,_tmpResourceDir,_tmpChecksum,_tmpChecksumType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getDistinctResourceDirs() {
        final String _sql = "SELECT DISTINCT resourceDir FROM ChecksumInfo";
        // The query takes no arguments, so it is acquired with zero bind slots and nothing is
        // bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Only one column is selected, so index 0 is used directly. Because DISTINCT
                // groups NULLs together, the list holds at most one null entry, and it does so
                // only if some row has a null resourceDir.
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

    // Delegates to the interface's default implementation.
    @Override
    public List<ChecksumInfo> getChecksumInfoForDirs(final List<String> resourceDir) {
        return ChecksumDao.DefaultImpls.getChecksumInfoForDirs(this, resourceDir);
    }

    /**
     * No type converters are needed here, because every mapped column is read and written as a
     * plain String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
