/*
 * Republishes entity-id settings and the sync and restore endpoint URLs from
 * BullhornSystemInitialiser under two grouped companion objects.
 */
package com.valdano.appandroid.bullhorn.constants

import com.valdano.bullhorn.api.core.BullhornSystemInitialiser

object BullhornModelConstants {
    class ApiConstants {
        companion object {
            /**
             * Each companion copies its values once, on first access, so BullhornSystemInitialiser
             * must be set up before then, and later changes there are not seen.
             */
            val ENTITY_ID: String = BullhornSystemInitialiser.ENTITY_ID
            val isEntityIdNeeded: Boolean = BullhornSystemInitialiser.isEntityIdNeeded
        }
    }

    class ApiUrls {
        companion object {
            val SYNC_MESSAGE_UPLOAD_URL: String = BullhornSystemInitialiser.SYNC_MESSAGE_UPLOAD_URL

            val SYNC_USER_TOPIC_URL: String = BullhornSystemInitialiser.SYNC_USER_TOPIC_URL
            val SYNC_MESSAGE_DOWNLOAD_URL: String = BullhornSystemInitialiser.SYNC_MESSAGE_DOWNLOAD_URL

            val RESTORE_MESSAGE_DOWNLOAD_URL: String = BullhornSystemInitialiser.RESTORE_MESSAGE_DOWNLOAD_URL
        }
    }
}
