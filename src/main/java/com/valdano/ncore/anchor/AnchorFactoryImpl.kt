/*
 * Maps anchor type strings to registered constraints and turns matching ones into callback
 * objects. The constructor fills constraintsToIdListMap through registerConstraints; each typed
 * resolve method passes its fixed type string and constraint to getResolvedAnchors, which checks
 * every registered pair either through the given AnchorResolver or through the stored constraint
 * itself, builds the callback for the pair's key with generateCallback and returns the matches in
 * registration order. The typed method then casts each result to its callback interface. Only the
 * "network" type is registered, so every other resolve method returns an empty list.
 */
package com.valdano.ncore.anchor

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
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback
import com.valdano.ncore.network.service.security.encryption.KeyStoreNetworkProcessor

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

class AnchorFactoryImpl : AnchorFactoryContract {

    /**
     * Type string to (constraint, anchor key) pairs; each list keeps registration order and allows
     * duplicates, and the map is written only during construction.
     */
    private val constraintsToIdListMap : HashMap<String, ArrayList<Pair<AnchorConstraint,String>>> = HashMap()

    /**
     * Must stay below the map's declaration, because initializers run in declaration order and an
     * earlier init would find the map unset.
     */
    init {
        registerConstraints()
    }

    /**
     * Builds a fresh callback on each call: key "1" gives a new KeyStoreNetworkProcessor and any
     * other key gives null. Every key passed to registerConstraint needs a branch here, or a match
     * in getResolvedAnchors fails at its !!.
     */
    fun generateCallback(key: String): Any? {
        when(key) {
            "1" -> return KeyStoreNetworkProcessor()
        }
        return null
    }

    /**
     * The single registration is a NetworkConstraint with requestType KEY_STORE_ANCHOR under
     * "network", bound to key "1"; the type string must equal the one resolveNetworkAnchor passes.
     */
    private fun registerConstraints(){
        registerConstraint(
            constraint = NetworkConstraint().apply { requestType = "KEY_STORE_ANCHOR" },
            type = "network",
            anchorKey = "1"
        )
    }

    private fun registerConstraint(constraint: AnchorConstraint, type: String, anchorKey: String) {
        // Get-or-create: the first registration for a type puts an empty list in the map before
        // appending.
        val listForType = constraintsToIdListMap[type] ?: kotlin.run {
            val list = ArrayList<Pair<AnchorConstraint, String>>()
            constraintsToIdListMap[type] = list
            list
        }
        listForType.add(Pair(constraint,anchorKey))
    }

    /**
     * Returns an empty list for a type with no registrations. Example: type "network" with a null
     * resolver checks the one stored NetworkConstraint against the request and, on a match,
     * returns a list holding one new KeyStoreNetworkProcessor.
     */
    override fun getResolvedAnchors(
        type: String,
        constraint: AnchorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<Any> {
        val anchorsList: ArrayList<Any> = ArrayList()
        val typeList = constraintsToIdListMap[type]
        typeList?.forEach {
            val anchorId = UUID.randomUUID().toString()
            // The callback is built before the match test, so generateCallback runs for every pair
            // of the type.
            val anchorCallback = generateCallback(it.second)
            // Exactly one branch can hold: a non-null resolver decides alone, and without one the
            // stored constraint judges the requested one.
            val isMatched = (resolver != null && resolver.isConstraintMatched(it.first,constraint))
                    || (resolver == null && it.first.isConstraintMatched(constraint))
            if (isMatched) {
                // Throws NullPointerException when a matched pair's key has no generateCallback
                // branch.
                anchorsList.add(anchorCallback!!)
            }
        }
        return anchorsList
    }

    /**
     * Resolves against pairs registered under "network"; with the current registration this yields
     * at most one KeyStoreNetworkProcessor.
     */
    override fun <T_Context, T_Response> resolveNetworkAnchor(
        constraint: NetworkConstraint,
        resolver: AnchorResolver?
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>> {
        val anchorsList = ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>>()
        getResolvedAnchors(
            "network", constraint, resolver
        ).forEach {
            // The cast checks only the raw interface, since generic arguments are erased; a
            // callback that does not implement NetworkSyncAnchorCallback throws ClassCastException
            // here.
            anchorsList.add(
                it as NetworkSyncAnchorCallback<T_Context, T_Response>
            )
        }
        return anchorsList
    }

    /**
     * Reads the "bullhorn" list, which nothing registers, so the result is always empty.
     */
    override fun resolveBullhornAnchor(
        constraint: BullhornConstraint,
        resolver: AnchorResolver?
    ): ArrayList<BullhornAnchorCallback> {
        val anchorsList = ArrayList<BullhornAnchorCallback>()
        getResolvedAnchors(
            "bullhorn", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as BullhornAnchorCallback
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "phonePeApplicationState", so this always returns an empty list.
     */
    override fun <T> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T>> {
        val anchorsList: ArrayList<PhonePeApplicationStateAnchorCallback<T>> = ArrayList()
        getResolvedAnchors(
            "phonePeApplicationState", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as PhonePeApplicationStateAnchorCallback<T>
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "serializationAdapter", so the returned list is always empty.
     */
    override fun <GB> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint,
        resolver: AnchorResolver?
    ): ArrayList<SerializationAdapterAnchorCallback<GB>> {

        val anchorsList = ArrayList<SerializationAdapterAnchorCallback<GB>>()
        getResolvedAnchors(
            "serializationAdapter", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as SerializationAdapterAnchorCallback<GB>
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "userState", so this always returns an empty list.
     */
    override fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<LoginStateAnchorCallback<T_Context, T_Result>> {
        val anchorsList = ArrayList<LoginStateAnchorCallback<T_Context, T_Result>>()
        getResolvedAnchors(
            "userState", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as LoginStateAnchorCallback<T_Context, T_Result>
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "networkRequest", so the returned list is always empty.
     */
    override fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint,
        resolver: AnchorResolver?
    ): ArrayList<NetworkRequestAnchorCallback<T, R>> {
        val anchorsList = ArrayList<NetworkRequestAnchorCallback<T, R>>()
        getResolvedAnchors(
            "networkRequest", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as NetworkRequestAnchorCallback<T, R>
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "pushNotification", so this always returns an empty list.
     */
    override fun <T_Context> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PushNotificationAnchorCallback<T_Context>> {
        val anchorsList = ArrayList<PushNotificationAnchorCallback<T_Context>>()
        getResolvedAnchors(
            "pushNotification", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as PushNotificationAnchorCallback<T_Context>
            )
        }
        return anchorsList
    }

    /**
     * Nothing registers under "configProcessor", so the returned list is always empty.
     */
    override fun <T_CONTEXT> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<ConfigProcessorCallback<T_CONTEXT>> {
        val anchorsList = ArrayList<ConfigProcessorCallback<T_CONTEXT>>()
        getResolvedAnchors(
            "configProcessor", constraint, resolver
        ).forEach {
            anchorsList.add(
                it as ConfigProcessorCallback<T_CONTEXT>
            )
        }
        return anchorsList
    }
}
