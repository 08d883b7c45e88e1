/*
 * Exposes a BullhornConfig built from the provider's Context; the constructor is private, so
 * instances come only from the companion's SingletonHolder factory lambda.
 */
package com.valdano.bullhorn.api.datasource.config

import android.content.Context

import com.valdano.kotlin.extension.lock.SingletonHolder

class BullhornConfigProvider private constructor(private val context: Context) {

    val bullhornConfig: BullhornConfig = BullhornConfig(context)

    companion object : SingletonHolder<BullhornConfigProvider, Context>(
            { BullhornConfigProvider(it) }
    )
}
