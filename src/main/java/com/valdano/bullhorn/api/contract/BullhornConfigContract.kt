/*
 * Supplies the subsystem message sync batch configuration as a string, or null when none is given.
 */
package com.valdano.bullhorn.api.contract

interface BullhornConfigContract {
    fun getSubsystemMessageSyncBatchConfiguration(): String?
}
