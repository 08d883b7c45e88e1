package com.valdano.crm.contract.model

/**
 * How a message of the same grouping key replaces an earlier one: always, or only while that one
 * is unread.
 */
enum class OverrideStrategyType {
    ALWAYS, UNREAD
}
