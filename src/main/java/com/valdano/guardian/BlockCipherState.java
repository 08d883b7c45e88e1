package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of the block decoders of EmbeddedSimCountAttribute and LoggingExceptionHandler). State is plain fields; the members that would decode throw, because hidden strings are not decoded.
 */
public class BlockCipherState {
    public int index;
    public int left;
    public int right;

    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
