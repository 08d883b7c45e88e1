package com.valdano.crm.contract

interface InfoProvider {

    interface UserInfo {
        val isUserLoggedIn: Boolean
        /**
         * Authorisation is checked per identifier, apart from the logged-in flag.
         */
        fun isUserAuthorised(userIdentifier: String): Boolean
    }

    interface DeviceInfo {
        val deviceFingerPrint: String
        /**
         * Brand is read through a function, while the other device fields are properties.
         */
        fun getbrand(): String
        val model: String
        val OS: String
        val osVersion: String
    }

    interface AppInfo {
        val isAppInForeground: Boolean
    }

    val userInfoProvider: UserInfo

    val deviceInfoProvider: DeviceInfo

    val appInfoProvider: AppInfo
}
