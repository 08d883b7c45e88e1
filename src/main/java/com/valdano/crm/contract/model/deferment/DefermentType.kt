package com.valdano.crm.contract.model.deferment

enum class DefermentType {
    NONE, FIXED_DELAY, FIXED_TIME, UNKNOWN
}
