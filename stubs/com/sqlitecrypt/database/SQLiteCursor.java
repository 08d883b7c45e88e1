// Stand-in for com.sqlitecrypt.database.SQLiteCursor (the encrypted SQLite API, not served): the platform cursor
// over the platform query that the stand-in query wraps.
package com.sqlitecrypt.database;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor {
    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.delegate, editTable, (android.database.sqlite.SQLiteQuery) query.delegate);
    }
}
