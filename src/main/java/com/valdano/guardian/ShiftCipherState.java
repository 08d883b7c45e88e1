package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of ContactLoader's shift decoder). Plain fields only.
 */
public class ShiftCipherState {
    public int index;
    public char current;
    public int rotation;
}
