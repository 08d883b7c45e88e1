/*
 * Feature switches; BullhornSyncCallback stops before any request when isBullhornEnabled returns
 * false.
 */
package com.valdano.rn.crm.contract

interface RNCrmPrefProvider {
    fun isBullhornEnabled(): Boolean
    fun isNotificationsEnabled(): Boolean
}
