package com.valdano.crm.db.model

import com.valdano.crm.contract.model.MessageState

/**
 * States of an interstitial placement, stored by name.
 */
enum class InterstitialState : MessageState {
    RECEIVED, POSTED, DISMISSED, DELETED
}
