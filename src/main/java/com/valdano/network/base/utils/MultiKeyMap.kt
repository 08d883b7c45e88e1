package com.valdano.network.base.utils

import java.io.Serializable
import java.util.AbstractMap

/**
 * Map that can hold several values per key through [put] with a collection.
 * [put] with a single value replaces all values for the key, and [get] returns the first value.
 */
class MultiKeyMap<K, V>: MutableMap<K, V>, Cloneable, Serializable {

    /**
     * Each key maps to a set of entries that carry that key, so an equal key and value pair is
     * stored only once.
     */
    private val entryHashMap: HashMap<K, MutableSet<MutableMap.MutableEntry<K, V>>> = HashMap()

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Shallow copy: the clone shares entryHashMap with the original.
        return super.clone()
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            // Builds a fresh set, so changes to it do not reach the map.
            val entrySet = mutableSetOf<MutableMap.MutableEntry<K, V>>()
            for ((_, value) in entryHashMap) {
                entrySet.addAll(value)
            }
            return entrySet
        }

    /**
     * This is the backing key set, so removing a key here drops all its entries.
     */
    override val keys: MutableSet<K>
        get() = entryHashMap.keys

    override val size: Int
        get() {
            // Counts entries, not keys: a key with three values adds three.
            var size = 0
            for ((_, value) in entryHashMap) {
                size += value.size
            }

            return size
        }

    override val values: MutableCollection<V>
        get() {
            val valuesList = mutableListOf<V>()
            for ((_, value) in entryHashMap) {
                for (entry in value) {
                    valuesList.add(entry.value)
                }
            }
            return valuesList
        }

    override fun containsKey(key: K): Boolean {
        return entryHashMap.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        for ((_, v) in entryHashMap) {
            for (entry in v) {
                if (entry.value == value) {
                    return true
                }
            }
        }
        return false
    }

    override fun get(key: K): V? {
        // Sets from mutableSetOf keep insertion order, so this is the earliest value added.
        return entryHashMap[key]?.firstOrNull()?.value
    }

    override fun isEmpty(): Boolean {
        // A key is only stored with at least one entry, so this agrees with size being zero.
        return entryHashMap.isEmpty()
    }


    override fun clear() {
        entryHashMap.clear()
    }

    /**
     * Replaces all entries for the key with a single entry and returns the first previous value,
     * or null.
     */
    override fun put(key: K, value: V): V? {
        val previous = get(key)
        entryHashMap[key] = mutableSetOf(AbstractMap.SimpleEntry(key, value))
        return previous
    }

    /**
     * Adds an entry against the key and a list of values.
     */
    fun put(key: K, values: Collection<V>): Collection<V> {
        // An empty collection leaves the key absent or unchanged.
        for (value in values) {
            val entry = AbstractMap.SimpleEntry(key, value)
            entryHashMap[key].apply {
                if (this == null) {
                    entryHashMap[key] = mutableSetOf(entry)
                } else {
                    this.add(entry)
                }
            }
        }
        return values
    }

    override fun putAll(from: Map<out K, V>) {
        for ((key, value) in from) {
            // Uses single-value put, so each source key ends up with exactly one entry.
            put(key, value)
        }
    }

    /**
     * Removes all entries for the key and returns the value of the first one.
     */
    override fun remove(key: K): V? {
        val value = entryHashMap[key]?.firstOrNull()?.value
        entryHashMap.remove(key)
        return value
    }
}
