/*
 * Mutable pair of public ints with no behaviour.
 */
package com.valdano.guardianInternal;

public final class IntPair {

    public int first;
    public int second;
}
