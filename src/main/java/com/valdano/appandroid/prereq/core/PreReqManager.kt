package com.valdano.appandroid.prereq.core

import android.content.Context

import com.valdano.appandroid.prereq.config.PreReqSharedPref

object PreReqManager {

    /**
     * Check if PreReq SDK is enabled or disabled from start.
     * @return true/false
     */
    fun isPreReqEnabledFromStart(): Boolean = isPreReqEnabledFromStartDelegate

    /**
     * Read only once. Later preference changes do not affect it for this process.
     */
    private val isPreReqEnabledFromStartDelegate by lazy { PreReqSharedPref.isPreReqSDKEnabled() }

    /**
     * If still null at the first read, the default true is fixed for the process.
     */
    internal var appContext: Context? = null
}
