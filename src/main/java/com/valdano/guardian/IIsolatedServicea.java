package com.valdano.guardian;

/**
 * Has two public fields and no behaviour. Until assigned, status is 0 and tag is the null
 * character.
 */
public class IIsolatedServicea {

    public int status;
    public char tag;
}
