/*
 * Maps user session changes to device and database work. Login and logout both force a fresh FCM
 * registration, while a user swap only runs the database cleanup.
 */
package com.valdano.crm.core.anchor.callbacks

import android.content.Context
import com.valdano.crm.api.UserStateType
import com.valdano.crm.core.datasource.db.CRMDBCleanupHelper
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper

class CRMUserLoginStateConsumer(
    private val fcmRegistrationHelper: FcmRegistrationHelper,
    private val crmDBCleanupHelper: CRMDBCleanupHelper
) {
    /**
     * A swap does not re-register FCM, unlike login and logout.
     */
    private suspend fun onUserSwapped(context: Context) {
        crmDBCleanupHelper.performCleanupOnUserSwapped()
    }

    private suspend fun onUserLoggedOut(context: Context) {
        registerDevice(context)
    }

    private suspend fun onUserLoggedIn(context: Context) {
        registerDevice(context)
    }

    private suspend fun registerDevice(context: Context) {
        fcmRegistrationHelper.forceRegisterFCM()
    }

    /**
     * States other than LOGIN, LOGOUT and SWAPPED fall through to the empty branch and are
     * ignored.
     */
    suspend fun onUserStateChanged(context: Context, userStateType: UserStateType) {
        when (userStateType) {
            UserStateType.LOGIN -> onUserLoggedIn(context)
            UserStateType.LOGOUT -> onUserLoggedOut(context)
            UserStateType.SWAPPED -> onUserSwapped(context)
            else -> {}
        }
    }
}
