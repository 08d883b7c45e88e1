package com.valdano.crm.contract.model

/**
 * States of an in-app widget placement, stored by name.
 */
enum class InappState : MessageState {
    UNREAD, READ
}
