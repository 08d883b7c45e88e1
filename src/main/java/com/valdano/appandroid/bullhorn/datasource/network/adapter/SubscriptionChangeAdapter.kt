/*
 * Maps SubscriptionChange JSON to and from its subclasses, using the "type" field as a
 * SubscriptionChangeOperationType discriminator. On the way in, the type string selects
 * UserSubscribed, UserUnsubscribed or UnknownSubscriptionChanges, and the context builds that
 * class from the same element. On the way out, the object's type property chooses the class handed
 * to the context. Neither direction keeps state between calls.
 */
package com.valdano.appandroid.bullhorn.datasource.network.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.SubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.UnknownSubscriptionChanges
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.UserSubscribedSubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.UserUnsubscribedSubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.bullhorn.api.datasource.network.adapter.SerializationAdapterProvider
import java.lang.reflect.Type

class SubscriptionChangeAdapter: SerializationAdapterProvider<SubscriptionChange>() {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SubscriptionChange? {
        val jsonObject = json?.asJsonObject
        // A missing key or a null element ends parsing here. asJsonObject above has already thrown
        // for arrays and primitives.
        if (jsonObject?.get("type") == null) {
            throw JsonParseException("Field type was null in RewardAdapter")
        }
        val type = SubscriptionChangeOperationType.from(jsonObject.get("type").asString)
        // The when is exhaustive over three values with no else. An unrecognised operation
        // therefore goes to the UNKNOWN branch, which still returns an object.
        return when(type) {
            SubscriptionChangeOperationType.SUBSCRIBED -> {
                context.deserialize(json, UserSubscribedSubscriptionChange::class.java)
            }
            SubscriptionChangeOperationType.UNSUBSCRIBED -> {
                context.deserialize(json, UserUnsubscribedSubscriptionChange::class.java)
            }
            SubscriptionChangeOperationType.UNKNOWN -> {
                context.deserialize(json, UnknownSubscriptionChanges::class.java)
            }
        }
    }

    override fun serialize(
        src: SubscriptionChange?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // The class is chosen from src.type instead of from the object's real class, so the stored
        // type has to match the subclass for the right fields to be written.
        return when (SubscriptionChangeOperationType.from(src?.type)) {
            SubscriptionChangeOperationType.SUBSCRIBED -> {
                context.serialize(src, UserSubscribedSubscriptionChange::class.java)
            }
            SubscriptionChangeOperationType.UNSUBSCRIBED -> {
                context.serialize(src, UserUnsubscribedSubscriptionChange::class.java)
            }
            SubscriptionChangeOperationType.UNKNOWN -> {
                context.serialize(src, UnknownSubscriptionChanges::class.java)
            }
        }
    }


}
