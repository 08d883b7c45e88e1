/*
 * Gives subclasses instance methods that register anchor factories and anchors and resolve
 * callbacks, each forwarding straight to the AnchorRegistry companion. No state is kept here, so
 * every subclass instance works against the same process-wide registry and sees what any other
 * instance registered. The class is abstract, but its body declares no abstract members; it only
 * supplies these helpers.
 */
package com.valdano.ncore.api.anchor

import com.valdano.ncore.anchor.bullhorn.BullhornConstraint
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.anchor.network.NetworkConstraint
import com.valdano.ncore.anchor.networkRequest.NetworkRequestConstraint
import com.valdano.ncore.anchor.phonePeApplicationState.PhonePeApplicationStateConstraint
import com.valdano.ncore.anchor.pushNotification.PushNotificationConstraint
import com.valdano.ncore.anchor.serializationAdapter.SerializationAdapterConstraint
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.ncore.api.anchor.annotation.network.NetworkSyncAnchorCallback
import com.valdano.ncore.api.anchor.annotation.networkrequest.NetworkRequestAnchorCallback
import com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate.PhonePeApplicationStateAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback

abstract class CoreManifest{

    fun registerAnchorFactory(anchorFactoryContract: AnchorFactoryContract){
        // The registry's Boolean result, which is false for a factory already present, is dropped,
        // so callers cannot tell whether the add took effect.
        AnchorRegistry.registerAnchorFactory(anchorFactoryContract)
    }

    //can be registered with Any pojo implementation, if any processor is required
    fun registerAnchor(type: AnchorType, constraint: AnchorConstraint, callback: Any) {
        // The callback is typed Any, so nothing here checks it against the anchor type. It ends up
        // in the registry's dynamic factory.
        AnchorRegistry.registerAnchor(type, constraint, callback)
    }

    fun unregisterAnchor(type: AnchorType, callback: Any){
        AnchorRegistry.unregisterAnchor(type, callback)
    }

    fun resolveBullhornConstraint(syncConstraint: BullhornConstraint) : List<BullhornAnchorCallback> {
        return AnchorRegistry.resolveBullhornAnchor(syncConstraint)
    }

    fun <T_Context,T_Response> resolveNetworkConstrainAnchor(syncConstraint: NetworkConstraint)
            : List<NetworkSyncAnchorCallback<T_Context,T_Response>> {
        return AnchorRegistry.resolveNetworkAnchor(syncConstraint)
    }

    fun <T_Context, T_Result> resolveUserStateConstrainAnchor(userStateConstraint: UserStateConstraint) :
            List<LoginStateAnchorCallback<T_Context, T_Result>> {
        return AnchorRegistry.resolveUserStateAnchor(userStateConstraint)
    }



    fun <T_Context> resolvePhonePeApplicationStateAnchor(phonePeApplicationStateConstraint: PhonePeApplicationStateConstraint) :
            List<PhonePeApplicationStateAnchorCallback<T_Context>>{
        // No resolver is passed, so the registry's default of null applies and callers of this
        // method cannot supply one.
        return AnchorRegistry.resolvePhonePeApplicationStateAnchor(phonePeApplicationStateConstraint)
    }

    fun <T_Context> resolvePushNotificationAnchor(pushNotificationConstraint: PushNotificationConstraint) :
            List<PushNotificationAnchorCallback<T_Context>> {
        return AnchorRegistry.resolvePushNotificationAnchor(pushNotificationConstraint)
    }

    fun <T_CONTEXT> resolveConfigProcessorAnchor(configProcessorConstraint: ConfigProcessorConstraint) : List<ConfigProcessorCallback<T_CONTEXT>> {
        return AnchorRegistry.resolveConfigProcessorAnchor(configProcessorConstraint)
    }

    fun <T> resolveSerializedAdapterAnchor(serializationAdapterConstraint: SerializationAdapterConstraint,
            resolver: AnchorResolver?)
            : List<SerializationAdapterAnchorCallback<T>> {
        // The resolver must be passed here, though it may be null. The explicit type argument
        // carries the caller's T into the registry call.
        return AnchorRegistry.resolveSerializationAdapterAnchor<T>(serializationAdapterConstraint, resolver)
    }

    /**
     * Adds a null default for the resolver, which the registry's own method lacks.
     */
    fun <T, R> resolveNetworkRequestAnchor(networkConstraint: NetworkRequestConstraint, resolver: AnchorResolver? = null) :
            List<NetworkRequestAnchorCallback<T, R>> {
        return AnchorRegistry.resolveNetworkRequestAnchor<T, R>(networkConstraint, resolver)
    }

    fun getResolvedAnchors(
            type: String,
            constraint: AnchorConstraint
    ): ArrayList<Any> {
        // Reaches only the registry's dynamic factory, so the results leave out factories added
        // through registerAnchorFactory.
        return AnchorRegistry.getResolvedAnchors(type, constraint)
    }
}
