// Stand-in for com.sqlitecrypt.DatabaseErrorHandler (the encrypted SQLite API, not served): called members only.
package com.sqlitecrypt;

import com.sqlitecrypt.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
