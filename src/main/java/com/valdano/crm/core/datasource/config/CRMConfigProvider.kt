/*
 * Creates the Preference_CrmNotification instance through SingletonHolder and wires Gson
 * converters onto its three converter properties.
 */
package com.valdano.crm.core.datasource.config

import android.content.Context
import com.valdano.kotlin.extension.lock.SingletonHolder

class CRMConfigProvider private constructor(context: Context) {

    val cRMConfig = Preference_CrmNotification(context)

    companion object : SingletonHolder<CRMConfigProvider, Context>(::CRMConfigProvider)

    /**
     * Runs after cRMConfig is initialized, because property initializers and init blocks execute
     * in declaration order.
     */
    init {
        cRMConfig.subsystemPointersConverter = GsonConverter(context.applicationContext)
        cRMConfig.interstitialCategoryLastPostedTimeConverter = GsonConverter(context.applicationContext)
        cRMConfig.interstitialDailyRateLimitedPostedListConverter = GsonConverter(context.applicationContext)
    }
}
