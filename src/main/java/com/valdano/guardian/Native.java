package com.valdano.guardian;

/**
 * Stand-in: the first commit lacks the guard's native probe class (and names no library for it).
 * IsolatedService reaches it only after its hidden strings are decoded, which they are not here.
 */
public class Native {

    public static boolean isMagiskPresentNative() {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
