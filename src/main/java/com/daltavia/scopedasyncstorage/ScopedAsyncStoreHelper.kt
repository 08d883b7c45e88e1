/*
 * Converts between React Native bridge collections and ScopedAsyncStoreEntry records for a
 * namespaced key-value store. Incoming maps become entries for writing, and stored entries
 * combined with the requested keys become a result map. Arrays of keys are turned into string
 * lists and back.
 */
package com.daltavia.scopedasyncstorage

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.valdano.business.depository.scopedstorage.entity.ScopedAsyncStoreEntry

object ScopedAsyncStoreHelper {

    fun convertReadableMapToEntries(map:ReadableMap, namespace:String): List<ScopedAsyncStoreEntry> {
        val keyValueMap = mutableListOf<ScopedAsyncStoreEntry>()
        for (entry in map.entryIterator) {
            // Every value must be a string; any other value type makes this cast throw
            // ClassCastException.
            keyValueMap.add(ScopedAsyncStoreEntry(key = entry.key, value = entry.value as String, namespace = namespace))
        }
        return keyValueMap
    }

    fun convertObjectsToMap(entries: List<ScopedAsyncStoreEntry>, keys: ReadableArray): WritableMap {
        val retrievedData = Arguments.createMap()
        val keySet = mutableSetOf<String>()
        // Every requested key starts out as missing, and each entry found removes its key. The
        // keys left over are written with null values, so the result has one field per requested
        // key. For example, keys [a, b] with only a stored yields {a: value, b: null}.
        keySet.addAll(convertReadableArrItemToList(keys))
        entries.forEach {
            keySet.remove(it.key)
            retrievedData.putString(it.key, it.value)
        }
        keySet.forEach {
            retrievedData.putString(it, null)
        }
        return retrievedData
    }

    fun convertReadableArrItemToList(arr: ReadableArray): List<String> {
        val list = mutableListOf<String>()
        // Reads each element as a string, in index order, so the list keeps the array's order.
        for (index in 0 until arr.size()) { list.add(arr.getString(index)) }
        return list
    }

    fun convertListToReadableArr(list: List<String>): ReadableArray {
        val readableArray = Arguments.createArray()
        list.forEach { readableArray.pushString(it) }
        return readableArray
    }
}
