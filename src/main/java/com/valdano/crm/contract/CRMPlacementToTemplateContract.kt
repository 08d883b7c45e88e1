/*
 * Maps each placement scope to a list of template types, returned as one HashMap.
 */
package com.valdano.crm.contract

import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.template.TemplateType

interface CRMPlacementToTemplateContract {

    fun getCRMPlacementToTemplateContract(): HashMap<PlacementScope, List<TemplateType>>
}
