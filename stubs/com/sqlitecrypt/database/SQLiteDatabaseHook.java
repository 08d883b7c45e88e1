// Stand-in for com.sqlitecrypt.database.SQLiteDatabaseHook (the encrypted SQLite API, not served): called members only.
package com.sqlitecrypt.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
