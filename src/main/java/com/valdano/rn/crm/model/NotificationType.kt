/*
 * Enumerates notification types, each carrying a string value identical to its constant name.
 */
package com.valdano.rn.crm.model

enum class NotificationType(val value: String) {
    ZENCAST("ZENCAST"),
    UNKNOWN("UNKNOWN")
}
