package com.valdano.appandroid.bullhorn.injection.module

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.ncore.api.anchor.CoreManifest

/*
* In this module there would be some modules which is required for core work
* */

class BullhornCoreModule {

    /**
     * The contract is fetched once, when the module is built, so both providers below read from
     * that same contract object.
     */
    private val bullhornContract: BullhornContract = BullhornContractProvider.bullhornContract

    //Inject phonePe-manifest
    fun providePhonePeManifest(): CoreManifest {
        return bullhornContract.phonePeManifest;
    }

    //Inject analytics contract
    fun provideAnalyticsManagerContract(): AnalyticsManagerContract {
        return bullhornContract.analyticsManagerContract;
    }
}
