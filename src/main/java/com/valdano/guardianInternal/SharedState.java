package com.valdano.guardianInternal;

/**
 * The shared state that GuardianConfig holds. Nothing in the code reads or sets a member of it.
 */
public final class SharedState {
}
