/*
 * Mutable holder for a char span plus an int value and index.
 */
package com.valdano.guardianInternal;

public final class CharRange {

    public char start;
    public char end;
    public int value;
    public int index;
}
