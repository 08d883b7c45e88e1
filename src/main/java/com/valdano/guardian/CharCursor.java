package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cursor of the string decoders of DataRowFactory and ConstantStringAttribute).
 * Plain fields only.
 */
public class CharCursor {
    public int index;
    public int length;
    public int position;
    public int limit;
    public char current;
    public int shift;
}
