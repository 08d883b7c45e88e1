package com.valdano.bullhorn.api.contract

/**
 * The kind of account bullhorn syncs for; BullhornSystemInitialiser picks the service paths and
 * subsystems by it.
 */
enum class BullhornEntityType {
    USER,
    MERCHANT,
}
