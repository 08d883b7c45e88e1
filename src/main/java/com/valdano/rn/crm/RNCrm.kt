/*
 * Constructing the class initialises Bullhorn and then CRM, wiring each core singleton to the
 * contracts passed in, and init later registers anchors and templates. Bullhorn must be
 * initialised first because the CRM core takes its subsystem API provider from the Bullhorn core.
 * The server time and both profiles are read from rnCrmContract once, during construction.
 */
package com.valdano.rn.crm

import android.content.Context
import com.valdano.appandroid.bullhorn.anchor.BullhornAnchorRegistry
import com.valdano.appandroid.bullhorn.api.BullhornSubsystemAPIProviderImp
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.contract.model.BullhornInitData
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.crm.api.CRMCore
import com.valdano.crm.contract.CRMContract
import com.valdano.crm.contract.model.CRMInitData
import com.valdano.rn.crm.anchor.AnchorFactoryImpl
import com.valdano.rn.crm.anchor.PNAnchorNotifier
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.core.NotificationActionProcessor
import com.valdano.rn.crm.template.TemplateInitializer

class RNCrm constructor(
    private val context: Context,
    private val rnCrmContract: RNCrmContract,
    private val bullhornContract: BullhornContract,
    private val crmContract: CRMContract,
    private val _pnAnchorNotifier: PNAnchorNotifier,
    private val _notificationActionProcessor: NotificationActionProcessor
) {
    /**
     * Public so that callers can reach the initialised CRM core. It is the same singleton that
     * CRMCore.getInstance returns.
     */
    val crmCore: CRMCore
    private val bullhornCore: BullhornCore
    private val bullhornSubsystemApiProvider: BullhornSubsystemAPIProvider
    private val pnAnchorNotifier: PNAnchorNotifier
    private val notificationActionProcessor: NotificationActionProcessor

    init {
        // The same BullhornInitData, built from the server time, goes to both
        // initialiseContractProvider and initialize, and the contract provider is set up first.
        bullhornCore = BullhornCore.getInstance().apply {
            val bullhornInitData = BullhornInitData(rnCrmContract.getServerTime())
            this.initialiseContractProvider(bullhornInitData, bullhornContract)
            this.initialize(
                context = context,
                initData = bullhornInitData,
                contractImpl = bullhornContract,
                bullhornSubsystemAPIProvider = BullhornSubsystemAPIProviderImp(context),
                bullhornAnchorRegistryContract = BullhornAnchorRegistry
            )
        }
        crmCore = CRMCore.getInstance().apply {
            initialize(
                context,
                CRMInitData(
                    rnCrmContract.getCrmInfoProvider().getZencastProfile(),
                    rnCrmContract.getCrmInfoProvider().getBullhornProfile()
                ),
                crmContract,
                bullhornSubsystemAPIProvider = bullhornCore.provideBullhornSubsystemAPIProvider()
            )
        }
        pnAnchorNotifier = _pnAnchorNotifier
        notificationActionProcessor = _notificationActionProcessor
        bullhornSubsystemApiProvider = bullhornCore.provideBullhornSubsystemAPIProvider()
    }

    /**
     * Runs separately from construction. It registers an AnchorFactoryImpl with the core manifest
     * and then the templates, so callers must call it after creating the object before anchors and
     * templates are available.
     */
    fun init() {
        rnCrmContract.getCoreManifest().registerAnchorFactory(AnchorFactoryImpl())

        TemplateInitializer.registerTemplates()
    }

}
