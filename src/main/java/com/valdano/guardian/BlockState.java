package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of SmsAppSignatureAttribute's block decoder). State is plain fields; the members that would decode
 * throw, because hidden strings are not decoded.
 */
public class BlockState {
    public int position;
    public int left;
    public int right;

    public static void mixKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
