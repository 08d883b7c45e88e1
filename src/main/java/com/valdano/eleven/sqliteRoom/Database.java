package com.valdano.eleven.sqliteRoom;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sqlitecrypt.database.SQLiteCursor;
import com.sqlitecrypt.database.SQLiteDatabase;

import java.util.List;

/**
 * Adapts the sqlitecrypt database to the androidx SupportSQLiteDatabase interface by forwarding
 * each call to safeDb.
 */
public class Database implements SupportSQLiteDatabase{
    private final SQLiteDatabase safeDb;
    private static final String[] CONFLICT_VALUES = new String[]
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    public Database(SQLiteDatabase mSafeDb) {
        safeDb = mSafeDb;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // Wraps the compiled statement so it answers to SupportSQLiteStatement.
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
    public void endTransaction() {
        safeDb.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        safeDb.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        // On a closed database this throws IllegalStateException instead of asking for transaction
        // state.
        if(!safeDb.isOpen()) {
            throw new IllegalStateException("You should not be doing this on a closed database");
        }
        return safeDb.inTransaction();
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
        // The query is bound twice. The first pass goes into a recorder, whose custom bindings
        // become the selection arguments. The second pass happens in the cursor factory, onto the
        // compiled program. bindTo must therefore be repeatable and bind the same values both
        // times.
        BindingsRecorder bindingsRecorder = new BindingsRecorder();
        supportSQLiteQuery.bindTo(bindingsRecorder);
        return safeDb.rawQueryWithFactory(
                (sqLiteDatabase, sqLiteCursorDriver, s, sqLiteQuery) -> {
                    supportSQLiteQuery.bindTo(new Program(sqLiteQuery));
                    return new SQLiteCursor(sqLiteDatabase, sqLiteCursorDriver, s, sqLiteQuery);
                },
                supportSQLiteQuery.getSql(),
                bindingsRecorder.getCustomBindings(), null);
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
    public String getPath() {
        return safeDb.getPath();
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
    public void close() {
        safeDb.close();
    }
}
