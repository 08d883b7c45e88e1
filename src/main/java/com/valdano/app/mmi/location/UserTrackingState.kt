/*
 * Integer codes for tracking states, numbered 0 to 3 in declaration order.
 */
package com.valdano.app.mmi.location

class UserTrackingState {
    companion object {
        val POSSIBLE = 0;
        val BEGAN = 1;
        private val SIGNIFICANT_TRANSITION = 2
        val CHANGED = 3;
    }
}
