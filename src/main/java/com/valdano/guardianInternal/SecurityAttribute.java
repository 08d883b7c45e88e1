package com.valdano.guardianInternal;

/**
 * The guard's security attribute, as GuardianCompanion lists it (nothing in the tree holds this
 * class): written from that caller, which only makes one. Nothing describes what it reads.
 */
public final class SecurityAttribute {
}
