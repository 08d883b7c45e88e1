/*
 * Records the values bound to a SQL program instead of executing anything, so they can be read
 * back later as strings. Each bind call stores its value in a sparse array keyed by the bind
 * index, and close or clearBindings empties it.
 */
package com.valdano.eleven.sqliteRoom

import android.util.SparseArray
import androidx.sqlite.db.SupportSQLiteProgram

class BindingsRecorder : SupportSQLiteProgram {

    private val bindings = SparseArray<Any?>()

    override fun bindNull(index: Int) {
        // Null is stored as a real entry, so this index still counts toward the size.
        bindings.put(index, null)
    }

    override fun bindLong(index: Int, value: Long) {
        bindings.put(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        bindings.put(index, value)
    }

    override fun bindString(index: Int, value: String) {
        bindings.put(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        bindings.put(index, value)
    }

    override fun close() {
        clearBindings()
    }

    override fun clearBindings() {
        bindings.clear()
    }

    /**
     * Values come out in ascending index order, not bind order, and null becomes an empty string.
     * Gaps are skipped, not filled: bindings at 1 and 3 give a two-element array.
     */
    fun getCustomBindings(): Array<String> = bindings.size().let { size ->
        Array(size) { index ->
            bindings.valueAt(index)?.toString() ?: ""
        }
    }
}
