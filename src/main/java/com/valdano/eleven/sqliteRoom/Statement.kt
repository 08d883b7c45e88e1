package com.valdano.eleven.sqliteRoom

import androidx.sqlite.db.SupportSQLiteStatement
import com.sqlitecrypt.database.SQLiteStatement

/**
 * This is plain delegation.
 */
class Statement(private val safeStatement: SQLiteStatement) : Program(safeStatement),
    SupportSQLiteStatement {

    /**
     * Both execute calls delegate to the sqlitecrypt statement; binding is inherited from Program.
     */
    override fun executeUpdateDelete(): Int {
        return safeStatement.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
       return safeStatement.executeInsert()
    }
}
