/*
 * Adapts a sqlitecrypt SQLiteDatabase to the androidx SupportSQLiteDatabase interface. Most
 * methods hand the call straight to safeDb, so its rules on open state, threading and transaction
 * pairing apply unchanged. Only query, delete and update do their own work: query records and
 * re-applies bindings, and delete and update build their SQL text, then compile it through
 * compileStatement and bind arguments positionally.
 */
package com.valdano.eleven.sqliteRoom;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sqlitecrypt.database.SQLiteCursor;
import com.sqlitecrypt.database.SQLiteDatabase;

import java.util.List;
import java.util.Locale;

public class Database implements SupportSQLiteDatabase{
    private final SQLiteDatabase safeDb;
    /**
     * Indexed by the conflictAlgorithm argument of update; for example 5 puts " OR REPLACE " after
     * UPDATE. An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] CONFLICT_VALUES = new String[]
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    public Database(SQLiteDatabase mSafeDb) {
        safeDb = mSafeDb;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // The compiled statement is wrapped in Statement so it can be returned as a
        // SupportSQLiteStatement.
        return new Statement(safeDb.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        safeDb.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        safeDb.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        safeDb.beginTransactionWithListener(transactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        safeDb.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    @Override
    public void endTransaction() {
        safeDb.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        safeDb.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        // Unlike the other pass-through methods, this one checks the open state itself and throws
        // IllegalStateException on a closed database.
        if(!safeDb.isOpen()) {
            throw new IllegalStateException("You should not be doing this on a closed database");
        }
        return safeDb.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return safeDb.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return safeDb.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return safeDb.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return safeDb.getVersion();
    }

    @Override
    public void setVersion(int version) {
        safeDb.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return safeDb.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return safeDb.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return safeDb.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        safeDb.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query) {
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return query(new SimpleSQLiteQuery(query, bindArgs));
    }

    @Override
    public Cursor query(final SupportSQLiteQuery supportSQLiteQuery) {
        return query(supportSQLiteQuery, null);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery supportSQLiteQuery, CancellationSignal cancellationSignal) {
        // The query's bindings are applied twice. First they are recorded here so
        // getCustomBindings can be passed as the selection arguments. Then they are bound again
        // inside the cursor factory onto a Program wrapping the compiled query that will run.
        BindingsRecorder bindingsRecorder = new BindingsRecorder();
        supportSQLiteQuery.bindTo(bindingsRecorder);
        return safeDb.rawQueryWithFactory(
                (sqLiteDatabase, sqLiteCursorDriver, s, sqLiteQuery) -> {
                    // The factory runs when safeDb has compiled the SQL, and the returned
                    // SQLiteCursor becomes the result of this method.
                    supportSQLiteQuery.bindTo(new Program(sqLiteQuery));
                    return new SQLiteCursor(sqLiteDatabase, sqLiteCursorDriver, s, sqLiteQuery);
                },
                supportSQLiteQuery.getSql(),
                bindingsRecorder.getCustomBindings(), null);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        // conflictAlgorithm goes to insertWithOnConflict unchanged, with no null-column hack, so
        // an empty ContentValues is left to safeDb to handle.
        return safeDb.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        // A null or empty whereClause produces a bare DELETE FROM, which removes every row in the
        // table; the whereArgs then bind to the clause's placeholders in order.
        String query = "DELETE FROM " + table
                + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause);
        SupportSQLiteStatement statement = compileStatement(query);
        SimpleSQLiteQuery.bind(statement, whereArgs);
        return statement.executeUpdateDelete();
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause,
                      Object[] whereArgs) {
        // The SET list is built from the values in order, then the where arguments follow them.
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE ");
        // The padded entries leave a double space, as in "UPDATE  OR REPLACE t SET ...", which
        // SQLite accepts.
        sql.append(CONFLICT_VALUES[conflictAlgorithm]);
        sql.append(table);
        sql.append(" SET ");
        int setValuesSize = values.size();
        // Example: values {name, age} and whereArgs {"7"} give 3 slots, so the arguments bind as
        // name, age, "7" against "SET name=?,age=? WHERE id=?".
        int bindArgsSize = (whereArgs == null) ? setValuesSize : (setValuesSize + whereArgs.length);
        Object[] bindArgs = new Object[bindArgsSize];
        int i = 0;
        for (String colName : values.keySet()) {
            sql.append((i > 0) ? "," : "");
            sql.append(colName);
            // i counts the SET columns, so after this loop it equals setValuesSize; the where loop
            // starts from that same offset.
            bindArgs[i++] = values.get(colName);
            sql.append("=?");
        }
        if (whereArgs != null) {
            for (i = setValuesSize; i < bindArgsSize; i++) {
                bindArgs[i] = whereArgs[i - setValuesSize];
            }
        }
        // Without a where clause every row is updated; any whereArgs would still be in bindArgs
        // with no placeholder left to take them.
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ");
            sql.append(whereClause);
        }
        // Going through compileStatement routes the update through the same Statement wrapper as
        // every other compiled statement, and executeUpdateDelete returns the number of changed
        // rows.
        SupportSQLiteStatement statement = compileStatement(sql.toString());
        SimpleSQLiteQuery.bind(statement, bindArgs);
        return statement.executeUpdateDelete();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        safeDb.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        safeDb.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isOpen() {
        return safeDb.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return safeDb.isReadOnly();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return safeDb.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return safeDb.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        safeDb.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        safeDb.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        safeDb.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return safeDb.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        safeDb.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return safeDb.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return safeDb.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return safeDb.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        safeDb.close();
    }
}
