/*
 * Migration from version 4 to 5: creates scopedAsyncStoreEntry, where a nullable value is keyed by
 * key and namespace together.
 */
package com.valdano.business.depository.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration4To5: Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val SCOPED_STORE_TABLE = "scopedAsyncStoreEntry"
        val SCOPED_STORE_KEY_NAMESPACE_INDEX = "index_scopedAsyncStoreEntry_key_namespace"
        // The composite primary key allows the same key in different namespaces, but a repeated
        // key and namespace pair conflicts.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $SCOPED_STORE_TABLE" +
                " (" +
                    "`key` TEXT NOT NULL, " +
                    "value TEXT , " +
                    "namespace TEXT NOT NULL, " +
                    "PRIMARY KEY(`key`, namespace)" +
                ")"
        )

        // The index repeats the primary key columns in the same order.
        database.execSQL(
            "CREATE INDEX IF NOT EXISTS $SCOPED_STORE_KEY_NAMESPACE_INDEX ON $SCOPED_STORE_TABLE (`key`, namespace)"
        )
    }
}
