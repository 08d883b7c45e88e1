package com.valdano.guardian;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the methods that the string decoders of EmulatorDetectionAttribute and
 * RootAttribute call by hidden name, with the same ids).
 * cachedMethod and getCachedMethod read a plain cache; loadMethod and invokeSuspend throw, because hidden
 * names are not decoded.
 */
public class ReflectionBridge {
    private static final Map<Integer, Object> methods = new HashMap<>();

    public static Object cachedMethod(int id) {
        return methods.get(id);
    }

    public static Object getCachedMethod(int id) {
        return methods.get(id);
    }

    public static Object loadMethod(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static Object invokeSuspend(char seed, int start, int count, int id, boolean reverse, String name, Class[] types) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
