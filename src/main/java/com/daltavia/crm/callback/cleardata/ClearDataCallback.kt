/*
 * Takes the JSON payload of a push-triggered sync, turns it into ClearDataParams with the Gson
 * from the Hilt entry point, and passes it to ClearDataManager. A null payload returns at once,
 * and any parse or wipe failure is reported to Crashlytics instead of being thrown.
 */
package com.daltavia.crm.callback.cleardata

import android.content.Context
import com.daltavia.crm.di.CrmEntryPoint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.valdano.rn.crm.anchor.callback.MinimalPushNotificationAnchorCallback
import dagger.hilt.android.EntryPointAccessors

class ClearDataCallback : MinimalPushNotificationAnchorCallback() {

    override fun sync(context: Context, syncParams: JsonObject?) {
        if (syncParams == null) {
            return
        }
        val entryPoint = EntryPointAccessors.fromApplication(context, CrmEntryPoint::class.java)
        val gson = entryPoint.provideGson()
        val clearDataManager = entryPoint.provideClearDataManager()
        runCatching {
            // The !! turns a null parse result into an exception, so it ends up in onFailure like
            // any other failure.
            val params = gson.fromJson(syncParams, ClearDataParams::class.java)!!
            clearDataManager.handle(params)
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(Exception("ClearData :: Failed to handle ClearData params", it))
        }
    }
}
