package com.valdano.guardian;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the state of the string decoders of ConfigLongReader, CallStateAttribute, NetworkInfoAttribute and
 * EmulatorDetectionAttribute's pair decoder). Plain fields only.
 */
public class DecodeState {
    public int key;
    public int index;
    public int seed;
    public int position;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char current;
    public int rotation;
}
