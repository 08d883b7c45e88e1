package com.valdano.crm.contract.model

enum class DestinationType {
    USER_RESTRICTED, GLOBAL_PUBLIC, GLOBAL_RESTRICTED, UNKNOWN
}
