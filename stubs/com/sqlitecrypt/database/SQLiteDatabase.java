// Stand-in for com.sqlitecrypt.database.SQLiteDatabase (the encrypted SQLite API, not served): hands on to
// android.database.sqlite.SQLiteDatabase without encryption (keys are taken and not applied); called members only.
package com.sqlitecrypt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.Pair;

import com.sqlitecrypt.DatabaseErrorHandler;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** The platform SQLite needs no native library of its own. */
    public static void loadLibs(Context context, boolean useReLinker) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                path, null, flags, handler(errorHandler));
        SQLiteDatabase wrapped = new SQLiteDatabase(db);
        if (hook != null) {
            hook.preKey(wrapped);
            hook.postKey(wrapped);
        }
        return wrapped;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        return openDatabase(file.getPath(), password, factory, CREATE_IF_NECESSARY, hook, errorHandler);
    }

    static android.database.DatabaseErrorHandler handler(DatabaseErrorHandler errorHandler) {
        if (errorHandler == null) {
            return null;
        }
        return db -> errorHandler.onCorruption(new SQLiteDatabase(db));
    }

    /** Without encryption there is no key to change. */
    public void changePassword(String password) {
    }

    public void rawExecSQL(String sql) {
        delegate.execSQL(sql);
    }

    public boolean isDatabaseIntegrityOk() {
        return delegate.isDatabaseIntegrityOk();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public void close() {
        delegate.close();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        delegate.beginTransactionWithListener(listener);
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        delegate.beginTransactionWithListenerNonExclusive(listener);
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public boolean yieldIfContendedSafely() {
        return delegate.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return delegate.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    public long getMaximumSize() {
        return delegate.getMaximumSize();
    }

    public long setMaximumSize(long numBytes) {
        return delegate.setMaximumSize(numBytes);
    }

    public long getPageSize() {
        return delegate.getPageSize();
    }

    public void setPageSize(long numBytes) {
        delegate.setPageSize(numBytes);
    }

    public Cursor rawQueryWithFactory(CursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase self = this;
        return delegate.rawQueryWithFactory(factory == null ? null
                        : (db, driver, table, query) -> factory.newCursor(self, new SQLiteCursorDriver(driver), table, new SQLiteQuery(query)),
                sql, selectionArgs, editTable);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        return delegate.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    public boolean needUpgrade(int newVersion) {
        return delegate.needUpgrade(newVersion);
    }

    public String getPath() {
        return delegate.getPath();
    }

    public void setLocale(Locale locale) {
        delegate.setLocale(locale);
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        delegate.setMaxSqlCacheSize(cacheSize);
    }

    public void setForeignKeyConstraintsEnabled(boolean enable) {
        delegate.setForeignKeyConstraintsEnabled(enable);
    }

    public boolean enableWriteAheadLogging() {
        return delegate.enableWriteAheadLogging();
    }

    public void disableWriteAheadLogging() {
        delegate.disableWriteAheadLogging();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    public List<Pair<String, String>> getAttachedDbs() {
        return delegate.getAttachedDbs();
    }
}
