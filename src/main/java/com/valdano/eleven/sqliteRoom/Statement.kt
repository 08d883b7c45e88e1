/*
 * Adapts a sqlitecrypt SQLiteStatement to Room's SupportSQLiteStatement. Binding comes from the
 * Program base, built on the same statement. Each execute or query method forwards to it and
 * returns its result unchanged.
 */
package com.valdano.eleven.sqliteRoom

import androidx.sqlite.db.SupportSQLiteStatement
import com.sqlitecrypt.database.SQLiteStatement

/**
 * This is plain delegation.
 */
class Statement(private val safeStatement: SQLiteStatement) : Program(safeStatement),
    SupportSQLiteStatement {

    override fun executeUpdateDelete(): Int {
        return safeStatement.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
       return safeStatement.executeInsert()
    }

    override fun execute() {
        safeStatement.execute()
    }

    override fun simpleQueryForLong(): Long {
        return safeStatement.simpleQueryForLong()
    }

    /**
     * A null result from the wrapped statement is passed through as is.
     */
    override fun simpleQueryForString(): String? {
        return safeStatement.simpleQueryForString()
    }
}
