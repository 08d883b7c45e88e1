/*
 * Holds an optional click intent, an optional dismiss intent and a list of extra actions, and
 * applies them to a notification builder. Equality, hashing and toString are written by hand over
 * those same three private fields, so two instances with equal fields count as equal.
 */
package com.valdano.rn.crm.model

import android.app.PendingIntent

import androidx.core.app.NotificationCompat

class NotificationActions(
    private val clickIntent: PendingIntent? = null,
    private val dismissIntent: PendingIntent? = null,
    private val actionList: List<NotificationCompat.Action>? = emptyList(),
) {

    /**
     * Mutates and returns the same builder so calls can be chained. A null intent leaves the
     * builder's existing content or delete intent untouched. Actions are appended, so calling this
     * twice on one builder adds every action twice.
     */
    internal fun updateBuilder(
        builder: NotificationCompat.Builder,
    ): NotificationCompat.Builder {
        clickIntent?.let {
            builder.setContentIntent(it)
        }
        dismissIntent?.let {
            builder.setDeleteIntent(it)
        }
        actionList?.forEach {
            builder.addAction(it)
        }
        return builder
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationActions) return false

        if (clickIntent != other.clickIntent) return false
        if (dismissIntent != other.dismissIntent) return false
        if (actionList != other.actionList) return false

        return true
    }

    /**
     * Mixes the three field hashes with a multiplier of 31, using 0 for a null field, over the
     * same fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = clickIntent?.hashCode() ?: 0
        result = 31 * result + (dismissIntent?.hashCode() ?: 0)
        result = 31 * result + (actionList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationActions(clickIntent=$clickIntent, dismissIntent=$dismissIntent, actionList=$actionList)"
    }

}
