package com.valdano.guardian;

/**
 * Has two public fields and no behaviour. Until assigned, index is 0 and keyChar is the null
 * character.
 */
public class CipherState {

    public int index;
    public char keyChar;
}
