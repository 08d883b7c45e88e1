package com.valdano.crm.contract.model

/**
 * Where a placement is shown. A placement's scope string is matched against these names.
 */
enum class PlacementScope {
    DRAWER, INBOX, INTERSTITIAL, WIDGET, DROP
}
