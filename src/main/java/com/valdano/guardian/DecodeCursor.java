package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cursor of IsolatedService's path decoder). Plain fields only.
 */
public class DecodeCursor {
    public int index;
    public char current;
    public int rotation;
    public int shift;
}
