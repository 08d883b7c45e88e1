/*
 * Supplies the instance id, database-upgrade notice and relinker switch.
 */
package com.valdano.android.nirvana.v2.contracts

interface INirvanaContract {
    val appInstanceUniqueId: String
    fun markDBUpgraded(oldVersion: Int)
    fun shouldUseRelinker(): Boolean
}
