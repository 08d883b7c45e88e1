// Stand-in for com.sqlitecrypt.database.SQLiteProgram (the encrypted SQLite API, not served): hands on to
// android.database.sqlite.SQLiteProgram; called members only.
package com.sqlitecrypt.database;

public abstract class SQLiteProgram {
    final android.database.sqlite.SQLiteProgram delegate;

    SQLiteProgram(android.database.sqlite.SQLiteProgram delegate) {
        this.delegate = delegate;
    }

    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    public void clearBindings() {
        delegate.clearBindings();
    }

    public void close() {
        delegate.close();
    }
}
