package com.valdano.crm.contract.model

/** Used for initail configuration for CRM library */
data class CRMInitData(val zencastProfile: ZencastProfile, val bullhornProfile: BullhornProfile)
