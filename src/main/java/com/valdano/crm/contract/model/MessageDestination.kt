package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

/**
 * To whom a message is addressed; the "type" string picks the subclass.
 */
abstract class MessageDestination(
    @SerializedName("type")
    val type: String
)

class UserRestrictedDestination : MessageDestination(DestinationType.USER_RESTRICTED.name)

class GlobalPublicDestination : MessageDestination(DestinationType.GLOBAL_PUBLIC.name)

class GlobalRestrictedDestination : MessageDestination(DestinationType.GLOBAL_RESTRICTED.name)

class UnknownDestination : MessageDestination(DestinationType.UNKNOWN.name)
