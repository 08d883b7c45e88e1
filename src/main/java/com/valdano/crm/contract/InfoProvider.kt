/*
 * Groups host-supplied facts into three nested interfaces, each reached through its own getter:
 * user login state and per-identifier authorisation, device fingerprint and details, and whether
 * the app is in the foreground.
 */
package com.valdano.crm.contract

interface InfoProvider {

    interface UserInfo {
        fun isUserLoggedIn(): Boolean
        fun isUserAuthorised(userIdentifier: String): Boolean
    }

    interface DeviceInfo {
        fun getDeviceFingerPrint(): String
        fun getbrand(): String
        fun getModel(): String
        fun getOS(): String
        fun getOsVersion(): String
    }

    interface AppInfo {
        fun isAppInForeground(): Boolean
    }

    fun getUserInfoProvider(): UserInfo

    fun getDeviceInfoProvider(): DeviceInfo

    fun getAppInfoProvider(): AppInfo
}
