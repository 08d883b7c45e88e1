package com.daltavia.location;

/**
 * The kind of failure a LocationChangeListener is told of. Nothing in the app reports one yet.
 */
public enum LocationError {
}
