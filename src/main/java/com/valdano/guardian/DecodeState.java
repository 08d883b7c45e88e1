package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of ConfigLongReader's string decoder). Plain fields only.
 */
public class DecodeState {
    public int key;
    public int index;
    public int seed;
}
