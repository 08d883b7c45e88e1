package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of device.Attribute's key-mixed string decoder). State is plain fields; expand throws,
 * because hidden strings are not decoded.
 */
public class KeyedStringState {
    public int index;
    public int offset;

    public static char[] expand(long key, char[] encoded, int length) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
