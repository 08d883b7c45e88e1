/*
 * Singleton handler taking an integer; calling it has no effect.
 */
package com.valdano.pv.core.viewmodel

internal object RequestPermissionsCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
