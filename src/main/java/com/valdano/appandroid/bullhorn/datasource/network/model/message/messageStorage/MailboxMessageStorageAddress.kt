/*
 * Mailbox storage address: Gson maps mailboxId, and the parent receives the MAILBOX storage type's
 * value.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

class MailboxMessageStorageAddress(
    @SerializedName("mailboxId") val mailboxId: String
) : MessageStorageAddress(MessageStorageType.MAILBOX.value)
