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

import java.util.HashMap
import java.util.UUID

/**
 * [AnchorFactoryContract] implementation that holds anchor callbacks registered at runtime.
 */
class DynamicAnchorFactory : AnchorFactoryContract {

    /**
     * constraintsToIdListMap is a map that store all the [AnchorConstraint]s (along with unique ids)
     * which are mapped to [AnchorType.code]
     *
     * [AnchorType.code] is the key which helps segregation b/w different types of [AnchorConstraint]s
     * stored in the collection.
     */
    private val constraintsToIdListMap =
        HashMap<String, ArrayList<Pair<AnchorConstraint, String>>>()

    /**
     * Maps the generated uuid to the registered callback
     */
    private val callbackKeyMap = HashMap<String, Any>()


    /**
     * Generic entry point: type is an AnchorType code, and every matching callback comes back as
     * Any, so the caller has to cast it.
     */
    override fun getResolvedAnchors(
        type: String,
        constraint: AnchorConstraint,
        resolver: AnchorResolver?
    ) = resolveAnchors<AnchorConstraint, Any>(type, constraint, resolver)

    override fun resolveBullhornAnchor(
        constraint: BullhornConstraint,
        resolver: AnchorResolver?
    ): ArrayList<BullhornAnchorCallback> {
        return resolveAnchors(AnchorType.Bullhorn.code, constraint)
    }

    override fun <T_Context, T_Response> resolveNetworkAnchor(
        constraint: NetworkConstraint,
        resolver: AnchorResolver?
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>> {
        return resolveAnchors(AnchorType.Network.code, constraint)
    }

    override fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<LoginStateAnchorCallback<T_Context, T_Result>> {
        return resolveAnchors(AnchorType.UserStateAnchor.code, constraint)
    }

    override fun <T_Context> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T_Context>> {
        return resolveAnchors(AnchorType.PhonePeApplicationState.code, constraint)
    }

    override fun <T_Context> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PushNotificationAnchorCallback<T_Context>> {
        return resolveAnchors(AnchorType.PushNotificationAnchor.code, constraint, resolver)
    }

    override fun <T> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<ConfigProcessorCallback<T>> {
        return resolveAnchors(AnchorType.ConfigProcessorAnchor.code, constraint, resolver)
    }

    override fun <T> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint,
        resolver: AnchorResolver?
    ): ArrayList<SerializationAdapterAnchorCallback<T>> {
        return resolveAnchors(AnchorType.SerialisationAdapter.code, constraint, resolver)
    }

    override fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint,
        resolver: AnchorResolver?,
    ): ArrayList<NetworkRequestAnchorCallback<T, R>> {
        return resolveAnchors(AnchorType.NetworkRequest.code, constraint, resolver)
    }


    /**
     * Returns the callbacks registered for [typeKey] whose constraint matches [anchorConstraint]
     *
     * @param typeKey [AnchorType.code]
     * @param anchorConstraint [AnchorConstraint] used to filter multiple callbacks of same type
     */
    private fun <T_Constraint : AnchorConstraint, T_Return> resolveAnchors(
        typeKey: String,
        anchorConstraint: T_Constraint,
        anchorResolver: AnchorResolver? = null
    ): ArrayList<T_Return> {
        val elementList = ArrayList<T_Return>()

        // A type with nothing registered gives null here, so the method returns an empty list
        // instead of failing.
        val constraintStoredPair = constraintsToIdListMap[typeKey]?.filter {
            // The registered constraint is the receiver and the queried one the argument, so the
            // match rule belongs to the stored side. Results keep registration order.
            it.first.isConstraintMatched(anchorConstraint)
        }

        constraintStoredPair?.forEach {
            val uuid = it.second
            // Because of erasure this cast is not checked at runtime. Callbacks registered under a
            // type must implement the interface that type's resolve method returns.
            elementList.add(callbackKeyMap[uuid] as T_Return)
        }
        return elementList
    }


    /**
     * This is used to store the anchor
     *
     * @param anchorType [AnchorType] enum instance to use the [AnchorType.code]
     * @param anchorConstraint [AnchorConstraint] that anchorCallback wants to attach listener to
     * @param anchorCallback callback instance to register
     */
    fun registerAnchor(
        anchorType: AnchorType,
        anchorConstraint: AnchorConstraint,
        anchorCallback: Any
    ) {

        // Each call gets a fresh uuid, so registering the same callback twice stores two entries
        // and it is resolved twice.
        val uuid = UUID.randomUUID().toString()

        callbackKeyMap[uuid] = anchorCallback

        registerConstraint(anchorConstraint, anchorType.code, uuid)
    }


    /**
     * This is used to remove the anchor
     *
     * @param anchorType [AnchorType] enum instance to use the [AnchorType.code]
     * @param anchorCallback [Any] Callback which is to be unregistered
     */
    fun unregisterAnchor(
        anchorType: AnchorType,
        anchorCallback: Any
    ) {

        // filter returns a copy, so callbackKeyMap can be modified while iterating it
        callbackKeyMap.filter {
            // Matching uses equals, so one call removes every registration of an equal callback,
            // not just the latest.
            it.value == anchorCallback
        }.forEach {
            val uuid = it.key

            // Removing uuid -> callback hold with [anchorCallback] matching value
            callbackKeyMap.remove(uuid)

            // Constraint entries are pruned only under anchorType, so pass the same type that was
            // used at registration.
            constraintsToIdListMap[anchorType.code]?.apply {
                removeAll {
                    it.second == uuid
                }
            }
        }
    }


    /**
     * Appends to the list for key and creates that list on the first registration of the type.
     * resolveAnchors reads first as the constraint and second as the uuid.
     */
    private fun registerConstraint(constraint: AnchorConstraint, key: String, uuid: String) {

        // uuid identifies the callback stored in callbackKeyMap

        val constraintArrayList = if (constraintsToIdListMap[key] != null) {
            constraintsToIdListMap[key]
        } else {
            constraintsToIdListMap[key] = ArrayList()
            constraintsToIdListMap[key]
        }

        // Do not change the order of arguments !! Constraint should be first
        constraintArrayList?.add(constraint to uuid)
    }

}
