/*
 * Keeps a cancelled flag and a list of listener callbacks, each read or changed only while holding
 * the instance lock.
 */
package com.valdano.network.external.datarequest

import java.util.ArrayList

open class CancellationSignal {
    private var cancelled = false
    private val callbackList = ArrayList<() -> Unit>()

    @Synchronized
    fun isCancelled(): Boolean {
        return cancelled
    }

    @Synchronized
    fun addOnCancellationListener(callback: () -> Unit) {
        callbackList.add(callback)
    }
}
