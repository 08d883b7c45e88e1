package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state and key expansion of the string decoders of FixedHalfAttribute and ProcStatusAttribute). State is plain fields; the members that would decode throw, because hidden strings are not decoded.
 */
public class CharDecoder {
    public int index;
    public int position;
    public int offset;

    public static char[] prepare(long key, char[] encoded, int offset) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static char[] decode(long key, char[] encoded, int offset) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
