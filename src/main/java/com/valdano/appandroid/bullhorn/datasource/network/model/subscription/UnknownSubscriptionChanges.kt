/*
 * Fallback subscription change with type UNKNOWN and no topic.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.subscription

import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.Topic
import java.util.UUID

class UnknownSubscriptionChanges(
    date: Long
): SubscriptionChange(
    SubscriptionChangeOperationType.UNKNOWN.value,
    date
) {
    override fun getTopic(): Topic? { return null }

    /**
     * Builds a new random UUID on each call, so repeated calls on one object return different ids.
     */
    override fun getId(): String { return UUID.randomUUID().toString() }
}
