package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the index that SecureSettingAttribute's string decoder advances). Plain fields only.
 */
public class IndexCursor {
    public int index;
}
