package com.valdano.eleven.sqliteRoom

import androidx.sqlite.db.SupportSQLiteProgram
import com.sqlitecrypt.database.SQLiteProgram

/**
 * Binds onto the sqlitecrypt program, so it answers to SupportSQLiteProgram.
 */
open class Program(private val delegate: SQLiteProgram) : SupportSQLiteProgram {

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }

    override fun close() {
        delegate.close()
    }
}
