package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of the id DeviceInfoAttribute's string decoder). Plain fields only.
 */
public class DecoderState {
    public int position;
    public char nextChar;
}
