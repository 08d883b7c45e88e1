/*
 * Lets the CRM user info also act as Bullhorn's EntityInfoContract, so implementers only supply
 * the entity id and type and the default methods route the contract's calls to them.
 */
package com.valdano.rn.crm.contract

import com.valdano.bullhorn.api.contract.BullhornEntityType
import com.valdano.bullhorn.api.contract.EntityInfoContract
import com.valdano.crm.contract.InfoProvider

interface CrmUserInfoProvider : InfoProvider.UserInfo, EntityInfoContract {
    fun getBullhornUserEntityId(): String

    fun getBullhornUserEntityType(): BullhornEntityType

    override fun getBullhornEntityType(): BullhornEntityType {
        return getBullhornUserEntityType()
    }

    /**
     * The encrypted and decrypted id methods both return the same getBullhornUserEntityId value
     * unchanged.
     */
    override fun provideEncryptedEntityId(): String {
        return getBullhornUserEntityId()
    }

    override fun provideDecryptedEntityId(): String {
        return getBullhornUserEntityId()
    }
}
