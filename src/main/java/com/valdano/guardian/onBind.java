package com.valdano.guardian;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the methods that RootAttribute's string decoder calls by hidden name).
 * getCachedMethod reads a plain cache; invokeSuspend throws, because hidden names are not decoded.
 */
public class onBind {
    private static final Map<Integer, Object> methods = new HashMap<>();

    public static Object getCachedMethod(int id) {
        return methods.get(id);
    }

    public static Object invokeSuspend(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
