package com.valdano.android.nirvana.v2.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed access to MicroAppDependency rows, in the shape of ChecksumDao_Impl: a row is one
 * installed version of a bundle, keyed by resourceId and resourceVersion.
 */
public final class MicroAppDependencyDao_Impl implements MicroAppDependencyDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<MicroAppDependency> insertionAdapterOfMicroAppDependency;

    private final EntityDeletionOrUpdateAdapter<MicroAppDependency> deletionAdapterOfMicroAppDependency;

    public MicroAppDependencyDao_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfMicroAppDependency = new EntityInsertionAdapter<MicroAppDependency>(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MicroAppDependency` (`resourceId`,`resourceDir`,`dependencyType`,`resourceVersion`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final MicroAppDependency value) {
                statement.bindString(1, value.getResourceId());
                statement.bindString(2, value.getResourceDir());
                if (value.getDependencyType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDependencyType());
                }
                statement.bindLong(4, value.getResourceVersion());
            }
        };
        this.deletionAdapterOfMicroAppDependency = new EntityDeletionOrUpdateAdapter<MicroAppDependency>(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `MicroAppDependency` WHERE `resourceId` = ? AND `resourceVersion` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final MicroAppDependency value) {
                statement.bindString(1, value.getResourceId());
                statement.bindLong(2, value.getResourceVersion());
            }
        };
    }

    @Override
    public void addMicroAppDependency(final MicroAppDependency microAppDependency) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfMicroAppDependency.insert(microAppDependency);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final MicroAppDependency microAppDependency) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deletionAdapterOfMicroAppDependency.handle(microAppDependency);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<MicroAppDependency> getMicroAppReactNativeDependency(final String resourceId) {
        // Newest version first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM MicroAppDependency WHERE resourceId=? ORDER BY resourceVersion DESC", 1);
        bindString(_statement, 1, resourceId);
        return queryRows(_statement);
    }

    @Override
    public MicroAppDependency getMicroAppDependencyVersionGreaterThen(final String resourceId,
            final long resourceVersion) {
        // Inclusive, like MicroAppDao's version lookup: the newest stored version at or above
        // resourceVersion, or null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM MicroAppDependency WHERE resourceId=? AND resourceVersion>=? ORDER BY resourceVersion DESC LIMIT 1", 2);
        bindString(_statement, 1, resourceId);
        _statement.bindLong(2, resourceVersion);
        final List<MicroAppDependency> _rows = queryRows(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
    }

    @Override
    public List<MicroAppDependency> getAllMicroAppReactNativeDependency() {
        return queryRows(RoomSQLiteQuery.acquire("SELECT * FROM MicroAppDependency", 0));
    }

    @Override
    public MicroAppDependency getMicroAppReactNativeDependency(final String resourceId,
            final long resourceVersion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM MicroAppDependency WHERE resourceId=? AND resourceVersion=? LIMIT 1", 2);
        bindString(_statement, 1, resourceId);
        _statement.bindLong(2, resourceVersion);
        final List<MicroAppDependency> _rows = queryRows(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
    }

    @Override
    public List<String> getDistinctResourceDirs() {
        return queryStrings(RoomSQLiteQuery.acquire("SELECT DISTINCT resourceDir FROM MicroAppDependency", 0));
    }

    @Override
    public List<String> getDistinctResourceIds() {
        return queryStrings(RoomSQLiteQuery.acquire("SELECT DISTINCT resourceId FROM MicroAppDependency", 0));
    }

    // Delegates to the interface's default implementation.
    @Override
    public boolean isMicroAppDependencyInstalled(final MicroAppDependency microAppDependency) {
        return MicroAppDependencyDao.DefaultImpls.isMicroAppDependencyInstalled(this, microAppDependency);
    }

    private static void bindString(final RoomSQLiteQuery statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private List<MicroAppDependency> queryRows(final RoomSQLiteQuery _statement) {
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
            final int _cursorIndexOfResourceDir = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceDir");
            final int _cursorIndexOfDependencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyType");
            final int _cursorIndexOfResourceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceVersion");
            final List<MicroAppDependency> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpDependencyType = _cursor.isNull(_cursorIndexOfDependencyType)
                        ? null : _cursor.getString(_cursorIndexOfDependencyType);
                _result.add(new MicroAppDependency(_cursor.getString(_cursorIndexOfResourceId),
                        _cursor.getString(_cursorIndexOfResourceDir), _tmpDependencyType,
                        _cursor.getLong(_cursorIndexOfResourceVersion)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<String> queryStrings(final RoomSQLiteQuery _statement) {
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
