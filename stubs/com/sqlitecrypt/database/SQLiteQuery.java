// Stand-in for com.sqlitecrypt.database.SQLiteQuery (the encrypted SQLite API, not served): hands on to
// android.database.sqlite.SQLiteQuery.
package com.sqlitecrypt.database;

public class SQLiteQuery extends SQLiteProgram {
    SQLiteQuery(android.database.sqlite.SQLiteQuery delegate) {
        super(delegate);
    }
}
