/*
 * A Mapper whose backing store is a new ConcurrentHashMap, passed to the superclass together with
 * the given AssertUtility.
 */
package com.valdano.plugin.framework.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SafeMapper<K, T> extends Mapper<K, T> {

    public SafeMapper(
        @NonNull AssertUtility assertUtility
    ) {
        super(new ConcurrentHashMap<>(), assertUtility);
    }
}
