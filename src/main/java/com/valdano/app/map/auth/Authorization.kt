/*
 * Defines the single authorization hook that Mmi.setUpMap invokes during map setup.
 */
package com.valdano.app.map.auth

interface Authorization {
    fun auth()
}
