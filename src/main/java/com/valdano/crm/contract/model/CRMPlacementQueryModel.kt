/*
 * Describes a query for placed messages by timestamp, states and message ids. The in-app subtype
 * adds tags, and each of its filters defaults to null.
 */
package com.valdano.crm.contract.model

sealed class CRMPlacementQueryModel(val timestamp: () -> Long,
                                    val states: List<MessageState>?,
                                    val messageIdList: List<String>?) {
    /**
     * Its states are passed to the base as List<MessageState>. This compiles because List is
     * covariant, so InappState is a MessageState.
     */
    class InappPlacementQueryModel(timestamp: () -> Long,
                                   states: List<InappState>? = null,
                                   val tags: List<String>? = null,
                                   messageIdList: List<String>? = null) :
        CRMPlacementQueryModel(timestamp, states, messageIdList)
}
