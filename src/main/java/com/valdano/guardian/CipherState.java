package com.valdano.guardian;

/**
 * Has public fields and no behaviour. Until assigned, index is 0 and keyChar is the null
 * character.
 */
public class CipherState {

    public int index;
    // AnalyticsCache's decoder counts its characters here
    public int status;
    public char keyChar;
    // LatitudeAttribute's pair decoder keeps its pair and their places in the table here
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
