package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of DualSimAttribute's pair decoder). Plain fields only.
 */
public class PairCipherState {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    // the contact readers' pair decoders keep their pair here, and ContactInserter's its place
    public char first;
    public char second;
    public int position;
}
