/*
 * Shared mutable holder of latitude, longitude and mock flag, defaulting to 0.0 and false.
 */
package com.daltavia.location

object CurrentLocationInfo {
    var lat: Double = 0.0
    var lng: Double = 0.0
    var isMock: Boolean = false
}
