/*
 * Lists what the host must provide to bullhorn: dependent database names, entity identity, network
 * utilities, the core manifest and analytics.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.ncore.api.anchor.CoreManifest

interface BullhornContract {
    fun provideDependentDatabaseList(): DependentDatabase
    val entityInfoContract: EntityInfoContract
    val networkUtil : NetworkUtil
    val phonePeManifest: CoreManifest
    val analyticsManagerContract: AnalyticsManagerContract
}
