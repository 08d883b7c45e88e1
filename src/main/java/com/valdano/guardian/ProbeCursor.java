package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the cursor of IsolatedService's probe decoder). Plain fields only.
 */
public class ProbeCursor {
    public int index;
}
