/*
 * Narrows InfoProvider's user info to CrmUserInfoProvider and adds getters for Bullhorn and
 * Zencast profiles.
 */
package com.valdano.rn.crm.contract

import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.BullhornProfile
import com.valdano.crm.contract.model.ZencastProfile

interface CrmInfoProvider : InfoProvider {
    override fun getUserInfoProvider(): CrmUserInfoProvider
    fun getBullhornProfile(): BullhornProfile
    fun getZencastProfile(): ZencastProfile
}
