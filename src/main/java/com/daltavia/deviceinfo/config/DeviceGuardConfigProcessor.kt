/*
 * Parses a raw JSON config string and, when the object has a dgConfig entry, passes that entry's
 * string value to GuardianHelper along with the context.
 */
package com.daltavia.deviceinfo.config

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import org.json.JSONObject

class DeviceGuardConfigProcessor : ConfigProcessorCallback<Context> {
    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String
    ): Boolean {
        try {
            val configJsonObject = JSONObject(rawConfig)
            if (configJsonObject.has("dgConfig")) {
                GuardianHelper.updateConfig(context, configJsonObject.getString("dgConfig"))
            }
        } catch (e: Exception) {
            // Parse and update failures are reported to Crashlytics instead of propagating, so the
            // method still returns true.
            FirebaseCrashlytics.getInstance().recordException(Exception("DeviceGuardConfigProcessor $e"))
        }
        return true
    }
}
