package com.valdano.guardianInternal;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of GuardianLogger's string decoder). Plain fields only.
 */
public class CipherState {
    public int index;
    public char current;
    public int rotation;
}
