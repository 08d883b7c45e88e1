/*
 * Mutable triple of public ints with no behaviour.
 */
package com.valdano.guardianInternal;

public final class IntTriple {
    public int first;
    public int second;
    public int third;
}
