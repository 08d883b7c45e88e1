package com.valdano.guardianInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache of the methods that GuardianLogger's string decoder calls, and the loader of their
 * class by hidden name). The cache is a plain field; resolveClass throws, because hidden names are
 * not decoded.
 */
public class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();

    public static Object resolveClass(int start, int offset, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
