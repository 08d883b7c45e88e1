package com.valdano.guardianInternal;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cipher's tables, which CipherUtils reads). Its tables are hidden and are not filled here:
 * making the one instance, which holds them, throws, so the first access to CipherTables.instance
 * fails (ExceptionInInitializerError, caused by the UnsupportedOperationException below).
 */
public final class CipherTables {
    public static final CipherTables instance = new CipherTables();

    public final int[][] sbox;

    private CipherTables() {
        sbox = loadTables();
    }

    private static int[][] loadTables() {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
