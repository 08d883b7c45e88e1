package com.valdano.crm.contract.model

/**
 * States of a drawer (tray notification) placement, stored by name.
 */
enum class PNState {
    RECEIVED, SCHEDULED, POSTED, CLICKED, DISMISSED, DISCARDED, DELETE, DELETED
}
