/*
 * Assigns service paths and subsystem lists, choosing the values by entity type. USER gets the
 * common paths and may send from P2P and MERCHANT. MERCHANT gets paths with a {merchantUserId}
 * placeholder, sets isEntityIdNeeded and may send from no subsystem. Any other entity type leaves
 * every lateinit field unset, so reading one throws.
 */
package com.valdano.bullhorn.api.core

import com.valdano.bullhorn.api.contract.BullhornEntityType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType

object BullhornSystemInitialiser {
    lateinit var BULLHORN_SERVICE_URL: String
    lateinit var SYNC_MESSAGE_UPLOAD_URL: String
    lateinit var SYNC_USER_TOPIC_URL: String
    lateinit var SYNC_MESSAGE_DOWNLOAD_URL: String
    lateinit var RESTORE_MESSAGE_DOWNLOAD_URL: String
    lateinit var ENTITY_ID: String
    /**
     * Starts false, and only the MERCHANT branch sets it to true. Nothing here resets it.
     */
    var isEntityIdNeeded = false
        private set
    lateinit var isSubsystemAllowedToSendMessageBasedOnEntity: Array<SubsystemType>
    lateinit var isSubsystemSupportedBasedOnEntity: Array<SubsystemType>

    fun initialiseBullhornBasedOnEntityType(bullhornEntityType: BullhornEntityType){
        if (bullhornEntityType == BullhornEntityType.USER){
            BULLHORN_SERVICE_URL = "apis/bullhorn/common"
            // Built from the base path just assigned, for example apis/bullhorn/common/sync/v1.
            // Upload and download share this path.
            SYNC_MESSAGE_UPLOAD_URL = "$BULLHORN_SERVICE_URL/sync/v1"
            SYNC_USER_TOPIC_URL = "$BULLHORN_SERVICE_URL/topics/sync/v1"
            SYNC_MESSAGE_DOWNLOAD_URL = "$BULLHORN_SERVICE_URL/sync/v1"
            RESTORE_MESSAGE_DOWNLOAD_URL = "$BULLHORN_SERVICE_URL/restore/v1"
            ENTITY_ID = ""
            isSubsystemAllowedToSendMessageBasedOnEntity = arrayOf(SubsystemType.P2P,SubsystemType.MERCHANT)
            isSubsystemSupportedBasedOnEntity = arrayOf(SubsystemType.P2P,SubsystemType.CORE,SubsystemType.ZENCAST,SubsystemType.ZENCAST_STOCKBROKING,
            SubsystemType.MERCHANT,SubsystemType.APP_INSTRUCTION,SubsystemType.ZENCAST_ACE)
        }else if (bullhornEntityType == BullhornEntityType.MERCHANT){
            BULLHORN_SERVICE_URL = "apis/bullhorn"
            // The placeholder text equals ENTITY_ID, giving for example
            // apis/bullhorn/merchants/sync/v2/{merchantUserId}.
            SYNC_MESSAGE_UPLOAD_URL = "$BULLHORN_SERVICE_URL/merchants/sync/v2/{merchantUserId}"
            SYNC_USER_TOPIC_URL = "$BULLHORN_SERVICE_URL/merchants/topics/sync/v2/{merchantUserId}"
            SYNC_MESSAGE_DOWNLOAD_URL = "$BULLHORN_SERVICE_URL/merchants/sync/v2/{merchantUserId}"
            RESTORE_MESSAGE_DOWNLOAD_URL = "$BULLHORN_SERVICE_URL/merchants/restore/v2/{merchantUserId}"
            ENTITY_ID = "merchantUserId"
            isEntityIdNeeded = true
            // Empty, so no subsystem is listed as allowed to send for merchants.
            isSubsystemAllowedToSendMessageBasedOnEntity = emptyArray()
            isSubsystemSupportedBasedOnEntity = arrayOf(SubsystemType.ZENCAST_BUSINESS)
        }
    }
}
