/*
 * A fixed table that lists which RN template types each CRM placement scope may render.
 */
package com.valdano.rn.crm.impl

import com.valdano.crm.contract.CRMPlacementToTemplateContract
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.template.TemplateType
import com.valdano.rn.crm.template.RNTemplateType

object CRMPlacementToTemplateContractImpl : CRMPlacementToTemplateContract {
    /**
     * A new HashMap is built on every call, so a caller changing it affects no one else. Only
     * drawer, inbox, interstitial and widget have entries, and interstitial is the one scope that
     * allows two types.
     */
    override fun getCRMPlacementToTemplateContract(): HashMap<PlacementScope, List<TemplateType>> =
        hashMapOf(
            Pair(PlacementScope.DRAWER, listOf<TemplateType>(RNTemplateType.TITLE_MESSAGE_IMAGE)),
            Pair(PlacementScope.INBOX, listOf<TemplateType>(RNTemplateType.ICON_TITLE_SUBTITLE)),
            Pair(
                PlacementScope.INTERSTITIAL,
                listOf<TemplateType>(
                    RNTemplateType.HTML,
                    RNTemplateType.RN_INTERSTITIAL
                )
            ),
            Pair(PlacementScope.WIDGET, listOf<TemplateType>(RNTemplateType.RN_INAPP_WIDGET))
        )
}
