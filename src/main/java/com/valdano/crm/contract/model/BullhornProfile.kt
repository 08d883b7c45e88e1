package com.valdano.crm.contract.model

import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType

/** Used for configuration for Bullhorn library */
data class BullhornProfile(val bullhornSubsystemType: SubsystemType)
