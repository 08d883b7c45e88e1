/*
 * Matches when the given event type equals the configured eventType; two nulls also match.
 */
package com.valdano.base.section.model.rules.expression

import com.google.gson.annotations.SerializedName

class EventEqualsExpression :BaseExpression(){
    @SerializedName("eventType")
    var eventType: Any? = null
    override fun evaluate(eventType: Any?): Boolean {
        return this.eventType == eventType
    }
}
