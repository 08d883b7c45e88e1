/*
 * Callback receiving whether the last known location came from a mock provider.
 */
package com.daltavia.mocklocation

interface MockLocationListener {
    fun isLocationMocked(isMocked: Boolean)
}
