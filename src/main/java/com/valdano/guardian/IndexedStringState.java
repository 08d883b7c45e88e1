package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of device.Attribute's index-keyed string decoder). Plain fields only.
 */
public class IndexedStringState {
    public int index;
    public int seed;
}
