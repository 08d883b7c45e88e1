package com.valdano.guardian.device

import android.content.Context
import com.google.gson.JsonObject

/**
 * What an attribute is read with: the app context, whether cached values are to be refreshed, the
 * config section for the attribute and the logger it reports to.
 */
class AttributeVisitor(
    val appContext: Context,
    val refresh: Boolean,
    val config: JsonObject,
    val deviceGuardLogger: DeviceGuardLogger
)
