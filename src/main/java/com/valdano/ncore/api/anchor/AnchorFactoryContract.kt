/*
 * Declares the lookup API through which callers get anchor callbacks filtered by a constraint. A
 * caller builds the constraint class for its anchor kind, fills its fields, and passes it along
 * with an optional resolver; each constraint's isConstraintMatched defines what counts as a match.
 * getResolvedAnchors is the untyped entry point, keyed by a type string and returning plain
 * objects, while each typed method pairs one constraint class with one callback interface and
 * returns an ArrayList of that interface.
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

/**
 * On the typed methods the caller picks the type arguments, which appear only in the return type,
 * so the signatures do not tie them to the callbacks actually registered. Three methods, for
 * serialization adapters, application state and network requests, give anchorResolver no default,
 * so callers must pass it explicitly, even as null, while the others may leave it out. The sync
 * and generic constraints have no typed method in this interface; getResolvedAnchors is the one
 * method here that accepts them.
 */
interface AnchorFactoryContract {

    /**
     * Use this for non-generic apis where you are sending none for types.
     */
    fun getResolvedAnchors(
        type: String,
        constraint: AnchorConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<Any>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T_Context, T_Response> resolveNetworkAnchor(
        constraint: NetworkConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint,
        anchorResolver: AnchorResolver?,
    ): ArrayList<SerializationAdapterAnchorCallback<T>>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<ConfigProcessorCallback<T>>

    /**
     * resolve && collect all filtered anchors
     */
    fun resolveBullhornAnchor(
        constraint: BullhornConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<BullhornAnchorCallback>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T_Context> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint,
        anchorResolver: AnchorResolver?,
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T_Context>>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint,
        anchorResolver: AnchorResolver?,
    ): ArrayList<NetworkRequestAnchorCallback<T, R>>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T_Context> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<PushNotificationAnchorCallback<T_Context>>

    /**
     * resolve && collect all filtered anchors
     */
    fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<LoginStateAnchorCallback<T_Context, T_Result>>

}
