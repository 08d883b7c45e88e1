/*
 * Operation types of subscription changes, each tied to its wire string.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums

enum class SubscriptionChangeOperationType(var value: String) {
    SUBSCRIBED("SUBSCRIBED"),
    UNSUBSCRIBED("UNSUBSCRIBED"),
    UNKNOWN("UNKNOWN");

    companion object {
        private const val SUBSCRIBED_TEXT = "SUBSCRIBED"
        private const val UNSUBSCRIBED_TEXT = "UNSUBSCRIBED"
        private const val UNKNOWN_TEXT = "UNKNOWN"

        /**
         * Scans every constant for an exact, case-sensitive match on value, so "subscribed" does
         * not match; null or unmatched input maps to UNKNOWN instead of throwing.
         */
        fun from(value: String?): SubscriptionChangeOperationType {
            for (operationType in SubscriptionChangeOperationType.values()) {
                if (operationType.value == value) return operationType
            }
            return UNKNOWN
        }
    }
}
