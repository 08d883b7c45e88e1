package com.valdano.guardian;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the methods that the contact readers' string decoders call by hidden
 * name, and the device attributes'). getCached, cached, cachedMethod and lookup read a plain cache; resolve and
 * loadMethod throw, because hidden names are not decoded.
 */
public class ReflectionCache {
    private static final Map<Integer, Object> methods = new HashMap<>();

    public static Object getCached(int id) {
        return methods.get(id);
    }

    public static Object resolve(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static Object cached(int id) {
        return methods.get(id);
    }

    public static Object cachedMethod(int id) {
        return methods.get(id);
    }

    public static Object loadMethod(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static Object lookup(int id) {
        return methods.get(id);
    }
}
