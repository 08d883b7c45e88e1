/*
 * Maps each key to an insertion-ordered set of entries, so one key can carry several values.
 * Single-value put and putAll replace a key's set, the collection put appends to it, and get and
 * remove report the earliest value. The entries and values views are fresh copies on each call,
 * while keys is the live key set of the inner map.
 */
package com.valdano.network.base.pil.utils

import java.io.Serializable
import java.util.AbstractMap

class MultiKeyMap<K, V> : MutableMap<K, V>, Cloneable, Serializable {
    private val entryHashMap = HashMap<K, MutableSet<MutableMap.MutableEntry<K, V>>>()

    /**
     * Object.clone is shallow, so the copy shares this entryHashMap.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            val allEntries = mutableSetOf<MutableMap.MutableEntry<K, V>>()
            entryHashMap.entries.forEach {
                allEntries.addAll(it.value)
            }
            return allEntries
        }

    override val keys: MutableSet<K>
        get() = entryHashMap.keys

    /**
     * Counts values, not keys: key a with 1 and 2 plus key b gives 3.
     */
    override val size: Int
        get() = entryHashMap.entries.sumOf { it.value.size }

    override val values: MutableCollection<V>
        get() {
            val allValues = mutableListOf<V>()
            entryHashMap.entries.forEach {
                it.value.forEach { entry ->
                    allValues.add(entry.value)
                }
            }
            return allValues
        }

    override fun containsKey(key: K): Boolean {
        return entryHashMap.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        entryHashMap.entries.forEach {
            it.value.forEach { entry ->
                if(entry.value == value)
                    return true
            }
        }
        return false
    }

    override fun get(key: K): V? {
        return entryHashMap[key]?.firstOrNull()?.value
    }

    override fun isEmpty(): Boolean {
        return entryHashMap.entries.isEmpty()
    }

    override fun clear() {
        entryHashMap.clear()
    }

    /**
     * Replaces all values for the key with this one and returns the earliest previous value, or null.
     */
    override fun put(key: K, value: V): V? {
        val previous = entryHashMap[key]?.firstOrNull()?.value
        val entries = mutableSetOf<MutableMap.MutableEntry<K, V>>(AbstractMap.SimpleEntry<K, V>(key, value))
        entryHashMap[key] = entries
        return previous
    }

    /**
     * Duplicate values for a key collapse because SimpleEntry compares key and value; put(a, 1)
     * then put(a, [2, 1]) leaves 1 then 2. Returns the argument, not the previous values.
     */
    fun put(key: K, values: Collection<V>): Collection<V> {
        values.forEach { v ->
            val entry = AbstractMap.SimpleEntry<K, V>(key, v)
            entryHashMap[key]?.add(entry) ?: run {
                val entries = mutableSetOf<MutableMap.MutableEntry<K, V>>(entry)
                entryHashMap[key] = entries
            }
        }
        return values
    }

    override fun putAll(from: Map<out K, V>) {
        from.entries.forEach {
            // Each key's value in from replaces all current values for that key.
            put(it.key, it.value)
        }
    }

    override fun remove(key: K): V? {
        // All values for the key go; only the earliest is returned.
        val earliestValue =  entryHashMap[key]?.firstOrNull()?.value
        entryHashMap.remove(key)
        return earliestValue
    }

}
