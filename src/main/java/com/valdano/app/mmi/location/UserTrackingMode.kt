/*
 * Integer codes for user tracking modes, with NONE as 0.
 */
package com.valdano.app.mmi.location

class UserTrackingMode {
    companion object {
        val NONE = 0
        private val FOLLOW = 1
    }
}
