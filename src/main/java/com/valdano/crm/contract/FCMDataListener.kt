/*
 * Receives FCM payloads as string maps through two callbacks, each given a Context.
 */
package com.valdano.crm.contract

import android.content.Context

interface FCMDataListener {
    fun onFCMDataReceived(context: Context, data: Map<String, String>)

    fun onFCMMessageReceived(context: Context, data: Map<String, String>)
}
