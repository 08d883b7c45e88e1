package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cursor of the id BuildInfoAttribute's string decoder). Plain fields only.
 */
public class ShiftCursor {
    public int index;
    public char current;
    public int shift;
}
