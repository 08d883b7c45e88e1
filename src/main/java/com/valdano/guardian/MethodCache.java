package com.valdano.guardian;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the methods that IIsolatedService and the device attributes call by hidden name).
 * lookup, get, cached and getCached read a plain cache; load and resolve throw, because hidden names are not decoded.
 */
public class MethodCache {
    private static final Map<Integer, Object> methods = new HashMap<>();

    public static Object lookup(int id) {
        return methods.get(id);
    }

    public static Object resolve(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static Object load(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static Object get(int id) {
        return methods.get(id);
    }

    public static Object cached(int id) {
        return methods.get(id);
    }

    public static Object getCached(int id) {
        return methods.get(id);
    }
}
