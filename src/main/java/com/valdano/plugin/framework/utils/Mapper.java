package com.valdano.plugin.framework.utils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.Map;

/**
 * A map from keys to objects over the storage it is given; null keys and values are turned away
 * through the assert utility instead of reaching the storage.
 */
public class Mapper<K, T> {
    private final Map<K, T> storage;
    private final AssertUtility assertUtility;

    public Mapper(@NonNull Map<K, T> storage, @NonNull AssertUtility assertUtility) {
        this.storage = storage;
        this.assertUtility = assertUtility;
    }

    public T get(K key) {
        return key == null ? null : storage.get(key);
    }

    /**
     * Stores the value under the key, then hands the key to onAdded.
     */
    public void addAndProceed(K key, T value, @NonNull Consumer<K> onAdded) {
        assertUtility.ifPresent(key, k -> assertUtility.ifPresent(value, v -> {
            storage.put(k, v);
            onAdded.accept(k);
        }));
    }

    public T remove(K key) {
        return key == null ? null : storage.remove(key);
    }
}
