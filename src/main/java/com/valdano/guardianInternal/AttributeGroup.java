package com.valdano.guardianInternal;

/**
 * A group of the guard's attributes, as GuardianCompanion lists them (nothing in the tree holds
 * this class): written from that caller, which makes one from one attribute and calls nothing on it.
 */
public final class AttributeGroup {
    public AttributeGroup(Object attribute) {
    }
}
