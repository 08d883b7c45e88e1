/*
 * Stores objects in a concurrent map under integer handles from a ranged counter: the first handle
 * is startRange + 1, and after endRange is handed out the counter resets to startRange.
 */
package com.valdano.plugin.framework.utils;

import androidx.annotation.NonNull;

import com.valdano.plugin.framework.PluginObjectFactory;

import java.util.concurrent.ConcurrentHashMap;

public class IntObjectMapper<T> extends ConcurrentHashMap<Integer, T> {

    private final AtomicRangedInteger atomicRangedInteger;


    public IntObjectMapper(int startRange, int endRange, @NonNull PluginObjectFactory factory) {
        atomicRangedInteger = factory.createAtomicRangedInteger(startRange, endRange);
    }

    public int add(@NonNull T object) {
        int intHandle = atomicRangedInteger.incrementAndGet();
        // Once handles wrap, a handle still in the map has its old object replaced, since put
        // overwrites the existing entry.
        put(intHandle, object);
        return intHandle;
    }
}
