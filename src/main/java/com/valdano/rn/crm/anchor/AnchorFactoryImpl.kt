/*
 * Keeps a fixed registry of anchor constraints grouped by anchor-type string, and answers lookups
 * by building callback objects for the entries whose constraint matches. The init block fills the
 * map once. Each resolve method passes its own type key to getResolvedAnchors, which builds a
 * callback from each entry's key, keeps only the matching ones, and returns them for the method to
 * cast to its interface. Only one entry is registered, under "pushNotification", so every other
 * resolve method returns an empty list.
 */
package com.valdano.rn.crm.anchor

import com.valdano.ncore.anchor.bullhorn.BullhornConstraint
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.anchor.network.NetworkConstraint
import com.valdano.ncore.anchor.networkRequest.NetworkRequestConstraint
import com.valdano.ncore.anchor.phonePeApplicationState.PhonePeApplicationStateConstraint
import com.valdano.ncore.anchor.pushNotification.PushNotificationConstraint
import com.valdano.ncore.anchor.serializationAdapter.SerializationAdapterConstraint
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.AnchorFactoryContract
import com.valdano.ncore.api.anchor.AnchorResolver
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.ncore.api.anchor.annotation.network.NetworkSyncAnchorCallback
import com.valdano.ncore.api.anchor.annotation.networkrequest.NetworkRequestAnchorCallback
import com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate.PhonePeApplicationStateAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchor
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback
import com.valdano.rn.crm.anchor.callback.BullhornSyncCallback

import java.util.UUID

class AnchorFactoryImpl : AnchorFactoryContract {

    /**
     * Maps an anchor type to its (constraint, callback key) pairs. Only registerConstraint writes
     * to it, and a type with no registrations has no entry, so a lookup on it gives null rather
     * than an empty list.
     */
    private val constraintsToIdListMap: HashMap<String, ArrayList<Pair<AnchorConstraint, String>>> =
        HashMap()

    /**
     * This block must stay below the map declaration. Kotlin runs property initializers and init
     * blocks in source order, so moving it up would make registerConstraint use a map that is
     * still null.
     */
    init {
        registerConstraints()
    }

    /**
     * Builds a new callback instance on every call. Key "1" gives a BullhornSyncCallback and any
     * other key gives null, so each key passed to registerConstraint needs a branch here.
     */
    fun generateCallback(key: String): Any? {
        return when (key) {
            "1" -> BullhornSyncCallback()
            else -> null
        }
    }

    private fun registerConstraints() {
        // Registers the single built-in entry: a push-notification constraint for the SYNC action
        // with use case "bullhorn", bound to key "1".
        var constraint: PushNotificationConstraint = PushNotificationConstraint()
        constraint.action = PushNotificationAnchor.ActionType.SYNC
        constraint.usecaseType = "bullhorn"
        registerConstraint(constraint, "pushNotification", "1")
    }

    private fun registerConstraint(
        constraint: AnchorConstraint, anchorType: String, anchorUuid: String
    ) {
        // Gets the list or creates it; a new list is stored in the map through also, so later
        // registrations append to the same list. Registering the same pair twice adds it twice,
        // and each copy yields its own callback.
        val list =
            constraintsToIdListMap[anchorType] ?: ArrayList<Pair<AnchorConstraint, String>>()
                .also {
                    constraintsToIdListMap[anchorType] = it
                }
        list.add(Pair(constraint, anchorUuid))
    }

    override fun getResolvedAnchors(
        type: String, constraint: AnchorConstraint, resolver: AnchorResolver?
    ): ArrayList<Any> {
        val anchors: ArrayList<Any> = ArrayList()
        // An unknown type makes the safe call skip the loop, so the result is an empty list. The
        // callback is built before the match test, so every entry gets a fresh instance whether it
        // matches or not, and no instance is shared between calls.
        constraintsToIdListMap[type]?.forEach {
            val anchorId = UUID.randomUUID().toString()
            val anchor = generateCallback(it.second)
            // With a resolver, the resolver decides, given the stored constraint first and the
            // requested one second. Without one, the stored constraint's own isConstraintMatched
            // judges the request.
            when (resolver) {
                null -> {
                    if (it.first.isConstraintMatched(constraint)) anchors.add(anchor as Any)
                }

                else -> {
                    if (resolver.isConstraintMatched(
                            it.first, constraint
                        )
                    ) anchors.add(anchor as Any)
                }
            }
        }
        return anchors
    }

    override fun <T_Context, T_Response> resolveNetworkAnchor(
        constraint: NetworkConstraint, resolver: AnchorResolver?
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>> {
        // These casts check only the raw interface type, because generic arguments are erased. A
        // wrong type argument would fail only where an element is used.
        val anchorList = getResolvedAnchors("network", constraint, resolver)
        val list = ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>>()
        anchorList.forEach {
            list.add(it as NetworkSyncAnchorCallback<T_Context, T_Response>)
        }
        return list
    }

    override fun resolveBullhornAnchor(
        constraint: BullhornConstraint, resolver: AnchorResolver?
    ): ArrayList<BullhornAnchorCallback> {
        val anchorList = getResolvedAnchors("bullhorn", constraint, resolver)
        val list = ArrayList<BullhornAnchorCallback>()
        anchorList.forEach {
            list.add(it as BullhornAnchorCallback)
        }
        return list
    }

    override fun <T> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint, resolver: AnchorResolver?
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T>> {
        val anchorList = getResolvedAnchors(
            "phonePeApplicationState", constraint, resolver
        )
        val list = ArrayList<PhonePeApplicationStateAnchorCallback<T>>()
        anchorList.forEach {
            list.add(it as PhonePeApplicationStateAnchorCallback<T>)
        }
        return list
    }

    override fun <GB> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint, resolver: AnchorResolver?
    ): ArrayList<SerializationAdapterAnchorCallback<GB>> {
        val anchorList = getResolvedAnchors(
            "serializationAdapter", constraint, resolver
        )
        val list = ArrayList<SerializationAdapterAnchorCallback<GB>>()
        anchorList.forEach {
            list.add(it as SerializationAdapterAnchorCallback<GB>)
        }
        return list
    }

    override fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<LoginStateAnchorCallback<T_Context, T_Result>> {
        val anchorList = getResolvedAnchors(
            "userState", constraint, resolver
        )
        val list = ArrayList<LoginStateAnchorCallback<T_Context, T_Result>>()
        anchorList.forEach {
            list.add(it as LoginStateAnchorCallback<T_Context, T_Result>)
        }
        return list
    }

    override fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint, resolver: AnchorResolver?
    ): ArrayList<NetworkRequestAnchorCallback<T, R>> {
        val anchorList = getResolvedAnchors(
            "networkRequest", constraint, resolver
        )
        val list = ArrayList<NetworkRequestAnchorCallback<T, R>>()
        anchorList.forEach {
            list.add(it as NetworkRequestAnchorCallback<T, R>)
        }
        return list
    }

    override fun <T_Context> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint, resolver: AnchorResolver?
    ): ArrayList<PushNotificationAnchorCallback<T_Context>> {
        // This is the only resolver with a registered entry; it yields BullhornSyncCallback
        // instances, which this cast requires to implement PushNotificationAnchorCallback.
        val anchorList = getResolvedAnchors(
            "pushNotification", constraint, resolver
        )
        val list = ArrayList<PushNotificationAnchorCallback<T_Context>>()
        anchorList.forEach {
            list.add(it as PushNotificationAnchorCallback<T_Context>)
        }
        return list
    }

    override fun <T_CONTEXT> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint, resolver: AnchorResolver?
    ): ArrayList<ConfigProcessorCallback<T_CONTEXT>> {
        val anchorList = getResolvedAnchors(
            "configProcessor", constraint, resolver
        )
        val list = ArrayList<ConfigProcessorCallback<T_CONTEXT>>()
        anchorList.forEach {
            list.add(it as ConfigProcessorCallback<T_CONTEXT>)
        }
        return list
    }
}
