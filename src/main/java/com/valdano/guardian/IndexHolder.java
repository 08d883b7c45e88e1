package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the index that IIsolatedService's hidden helpers advance). Plain fields only.
 */
public class IndexHolder {
    public int index;
}
