// Stand-in for com.sqlitecrypt.database.SQLiteCursorDriver (the encrypted SQLite API, not served): hands on to
// android.database.sqlite.SQLiteCursorDriver.
package com.sqlitecrypt.database;

public class SQLiteCursorDriver {
    final android.database.sqlite.SQLiteCursorDriver delegate;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver delegate) {
        this.delegate = delegate;
    }
}
