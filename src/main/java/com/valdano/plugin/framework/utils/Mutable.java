package com.valdano.plugin.framework.utils;

/**
 * A holder whose value can be replaced after it has been handed out, so everyone holding it sees
 * the new value.
 */
public class Mutable<T> {
    private volatile T value;

    public Mutable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
