/*
 * Lets migrations check that a column is absent before adding it.
 */
package com.valdano.crm.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

object MigrationUtils {

    fun isColumnExists(db: SupportSQLiteDatabase, table: String, column: String): Boolean {
        val cursor = db.query(
            "SELECT * FROM $table LIMIT 0", // Returns no rows, only the column layout
            arrayOf()
        )

        // getColumnIndex returns -1 when the name is not in the result.
        val index = cursor.getColumnIndex(column)

        cursor.close()
        return index != -1
    }
}
