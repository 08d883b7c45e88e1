/*
 * Stores a Gson instance, an analytics contract, an app info provider, a ZencastDataProcessorApi
 * and a CRM network contract as private constructor properties, and the class declares no body.
 */
package com.valdano.crm.core.processor

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.core.api.ZencastDataProcessorApi

class RawZencastDataProcessor(
    private val gson: Gson,
    private val analyticsContract: AnalyticsManagerContract,
    private val appInfoProvider: InfoProvider.AppInfo,
    private val zencastDataProcessorApi: ZencastDataProcessorApi,
    private val crmNetworkContract: CRMNetworkContract
)
