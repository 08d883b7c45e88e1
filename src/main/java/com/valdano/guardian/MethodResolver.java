package com.valdano.guardian;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the methods that the device attributes' string decoders call by hidden
 * name). getCached, cached and cachedMethod read a plain cache; resolve and resolveMethod throw, because hidden
 * names are not decoded.
 */
public class MethodResolver {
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

    public static Object resolveMethod(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
