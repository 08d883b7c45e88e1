/*
 * Holds process-wide CRM configuration in a singleton: initialise stores the contract, the Zencast
 * profile, the Bullhorn subsystem type and its API provider in lateinit properties that only this
 * object can set, and tenant listeners are looked up by tenant type. initialise must run before
 * any of those properties is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.valdano.crm.core

import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.crm.api.local.TenantCallbackListener
import com.valdano.crm.contract.CRMContract
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.model.CRMInitData
import com.valdano.crm.contract.model.ZencastProfile

import java.util.HashMap

/**
 * Recieve information
 */
object CRMContractProvider {

    lateinit var crmContracts: CRMContract
    private set

    lateinit var zencastProfile: ZencastProfile
    private set

    lateinit var bullhornSubsystemType: SubsystemType
    private set

    lateinit var bullhornSubsystemAPIProvider : BullhornSubsystemAPIProvider
    private set

    /**
     * HashMap which stores the tenant Type to listener relation
     */
    private var tenantCallbackListeners = HashMap<TenantType, TenantCallbackListener>()

    /**
     * Calling it again replaces every stored value; the subsystem type is read from the Bullhorn
     * profile inside the init data.
     */
    fun initialise(crmInitData: CRMInitData, crmContract: CRMContract, bullhornSubsystemAPIProvider: BullhornSubsystemAPIProvider) {
        this.crmContracts = crmContract
        zencastProfile = crmInitData.zencastProfile
        bullhornSubsystemType = crmInitData.bullhornProfile.bullhornSubsystemType
        bullhornSubsystemType = crmInitData.bullhornProfile.bullhornSubsystemType
        this.bullhornSubsystemAPIProvider = bullhornSubsystemAPIProvider
    }

    /**
     * Returns null when no listener is stored for the given tenant type.
     */
    fun getTenantListener(type: TenantType): TenantCallbackListener? {
        return tenantCallbackListeners[type]
    }
}
