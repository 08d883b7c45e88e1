/*
 * Forwards key/value storage calls, each scoped by a namespace, to the scoped-storage DAO of the
 * core database, which it fetches afresh on every call. All methods suspend, so callers need a
 * coroutine.
 */
package com.valdano.phonepecore.repository

import com.valdano.business.depository.core.CoreDataBase
import com.valdano.business.depository.scopedstorage.entity.ScopedAsyncStoreEntry

class ScopedStorageRepository(private val coreDatabase: CoreDataBase) {

    suspend fun getItem(key: String, namespace: String): ScopedAsyncStoreEntry? =
        coreDatabase.getScopedStorageDao().getItem(key, namespace)

    suspend fun setItem(key: String, value: String?, namespace: String) {
        // The value may be null and is stored as given.
        coreDatabase.getScopedStorageDao().setItem(ScopedAsyncStoreEntry(key, value, namespace))
    }

    suspend fun removeItem(key: String, namespace: String) {
        coreDatabase.getScopedStorageDao().removeItem(key, namespace)
    }

    suspend fun getItems(keys: List<String>, namespace: String): List<ScopedAsyncStoreEntry>? =
        coreDatabase.getScopedStorageDao().getItems(keys, namespace)

    /**
     * This takes no namespace because each entry carries its own, so one batch can write to
     * several namespaces.
     */
    suspend fun setItems(entries: List<ScopedAsyncStoreEntry>) {
        coreDatabase.getScopedStorageDao().setItems(entries)
    }

    suspend fun removeItems(keys: List<String>, namespace: String) {
        coreDatabase.getScopedStorageDao().removeItems(keys, namespace)
    }

    suspend fun clear(namespace: String) {
        coreDatabase.getScopedStorageDao().clear(namespace)
    }

    suspend fun getAllKeysForNameSpace(namespace: String): List<String>? =
        coreDatabase.getScopedStorageDao().getAllKeysForNameSpace(namespace)
}
