package com.valdano.guardianInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cache and loader of the classes that Guardian's string decoder calls by hidden name). The
 * cache is a plain field; loadClass throws, because hidden names are not decoded.
 */
public class ReflectionLoader {
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    public static Object loadClass(int start, int offset, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
