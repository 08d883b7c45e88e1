/*
 * Names the sync modes; from compares a string exactly against each value and returns UNKNOWN for
 * null or no match.
 */
package com.valdano.bullhorn.api.datasource.sync

enum class SyncMode(var value: String) {
    FULL_SYNC("FULL_SYNC"), SINGLE_STEP("SINGLE_STEP"), UNKNOWN("UNKNOWN");

    companion object {
        fun from(value: String?): SyncMode {
            SyncMode.values().forEach {
                if (it.value == value) return it
            }
            return UNKNOWN
        }
    }
}
