/*
 * Room key-value store where every lookup, write filter and delete is scoped by nameSpace; clear
 * empties one namespace and leaves the others untouched.
 */
package com.valdano.business.depository.scopedstorage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.valdano.business.depository.scopedstorage.entity.ScopedAsyncStoreEntry

@Dao
interface ScopedAsyncStoreDao {

    /**
     * Matches both key and nameSpace; returns null when that pair has no row.
     */
    @Query("SELECT * FROM scopedAsyncStoreEntry WHERE key = :key AND nameSpace = :namespace")
    suspend fun getItem(key: String, namespace: String): ScopedAsyncStoreEntry?

    @Query("SELECT * FROM scopedAsyncStoreEntry WHERE nameSpace = :namespace ")
    suspend fun getAllKeysForNameSpace(namespace: String): List<String>

    /**
     * Keys with no row in the namespace are left out, so the result can be shorter than keys and
     * comes in no set order.
     */
    @Query("SELECT * FROM scopedAsyncStoreEntry WHERE key IN (:keys) AND nameSpace = :namespace")
    suspend fun getItems(keys: List<String>, namespace: String): List<ScopedAsyncStoreEntry>

    @Insert(onConflict = REPLACE)
    suspend fun setItem(record: ScopedAsyncStoreEntry)

    @Insert(onConflict = REPLACE)
    suspend fun setItems(records: List<ScopedAsyncStoreEntry>)

    @Query("DELETE FROM scopedAsyncStoreEntry WHERE key = :key AND nameSpace = :namespace")
    suspend fun removeItem(key: String, namespace: String)

    @Query("DELETE FROM scopedAsyncStoreEntry WHERE nameSpace = :namespace")
    suspend fun clear(namespace: String)

    /**
     * Keys with no matching row are skipped without error.
     */
    @Query("DELETE FROM scopedAsyncStoreEntry WHERE key IN (:keys) AND nameSpace = :namespace")
    suspend fun removeItems(keys: List<String>, namespace: String)
}
