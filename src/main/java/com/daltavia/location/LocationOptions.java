package com.daltavia.location;

/**
 * The options a LocationProvider request carries. Nothing in the app builds or reads them yet.
 */
public class LocationOptions {
}
