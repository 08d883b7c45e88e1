/*
 * Single callback receiving a string when the FCM token refreshes.
 */
package com.valdano.crm.contract

interface FCMTokenRefreshListener {
    fun onFCMTokenRefresh(data: String)
}
