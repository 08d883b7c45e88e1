/*
 * Mutable holder for a single public int.
 */
package com.valdano.guardianInternal;

public final class Slot {

    public int value;

}
