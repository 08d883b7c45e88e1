package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of AudioModeAttribute's string decoder). Plain fields only.
 */
public class LongCipherState {
    public int index;
    public int seed;
}
