/*
 * Sets up the Bullhorn module once per process. initialize holds a lock on the instance and
 * returns early after the first call. On that first call it stores the contract and server time,
 * reads config from BullhornConfigProvider, and passes the manifest to the registry contract. It
 * then sets the entity-specific paths and subsystem lists. provideBullhornSubsystemAPIProvider
 * needs initialize to have run first.
 */
package com.valdano.bullhorn.api.core

import android.content.Context
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.contract.model.BullhornInitData
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.config.BullhornConfigProvider
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs
import com.valdano.ncore.api.anchor.CoreManifest
import java.util.concurrent.atomic.AtomicBoolean

class BullhornCore private constructor() {

    companion object :
        SingletonHolderWithoutArgs<BullhornCore>(::BullhornCore)

    /**
     * The flag is set to true before the remaining setup steps run. So if a later step throws, any
     * further call still returns early.
     */
    private val isBullhornCoreInitialised = AtomicBoolean(false)
    private lateinit var bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider
    private lateinit var bullhornConfig: BullhornConfig
    private lateinit var bullhornConfigProvider: BullhornConfigProvider
    val configMutex = Any()

    /**
     * Sets only the contract provider, without the flag, config or registration steps. Calling it
     * does not stop initialize from running later.
     */
    fun initialiseContractProvider(initData: BullhornInitData,contractImpl: BullhornContract) {
        BullhornContractProvider.initialise(initData,contractImpl)
    }

    fun initialize(
        context: Context,
        initData: BullhornInitData,
        contractImpl: BullhornContract,
        bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider,
        bullhornAnchorRegistryContract: BullhornAnchorRegistryContract
    ) {
        synchronized(this) {
            // This check and the set below both happen under the same lock. So concurrent callers
            // cannot both run setup.
            if (isBullhornCoreInitialised.get()) return
            BullhornContractProvider.initialise(initData,contractImpl)
            isBullhornCoreInitialised.set(true)
            initProperties(context, bullhornSubsystemAPIProvider )
            registerAnchorFactory(
                contractImpl.phonePeManifest,
                bullhornAnchorRegistryContract
            )
            // Runs last, so the paths and subsystem lists in BullhornSystemInitialiser stay unset
            // until this returns.
            BullhornSystemInitialiser.initialiseBullhornBasedOnEntityType(contractImpl.entityInfoContract.getBullhornEntityType())
        }
    }

    private fun initProperties(context: Context,bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider) {
        bullhornConfig = BullhornConfigProvider.getInstance(context).bullhornConfig
        bullhornConfigProvider = BullhornConfigProvider.getInstance(context)
        this.bullhornSubsystemAPIProvider = bullhornSubsystemAPIProvider
    }

    fun registerAnchorFactory(coreManifest: CoreManifest, bullhornAnchorRegistryContract: BullhornAnchorRegistryContract) {
        bullhornAnchorRegistryContract.invokeRegistration(coreManifest)
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initialize has reached
     * initProperties.
     */
    fun provideBullhornSubsystemAPIProvider(): BullhornSubsystemAPIProvider{
        return bullhornSubsystemAPIProvider
    }
}
