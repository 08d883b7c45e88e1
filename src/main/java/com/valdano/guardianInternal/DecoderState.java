package com.valdano.guardianInternal;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state that Guardian's string decoder hands to its hidden helpers). Plain fields only.
 */
public class DecoderState {
    public int key;
    public int index;
}
