/*
 * Builds a registry at construction that maps anchor type strings to ordered (constraint, callback
 * id) pairs. Each resolve method passes a fixed type string to getResolvedAnchors. That method
 * creates a fresh callback for every registered id through generateCallback and keeps those whose
 * stored constraint matches the query. The survivors are then cast to the interface the caller
 * expects. Only "pushNotification" and "configProcessor" have entries, so the other resolvers
 * return empty lists.
 */
package com.daltavia.anchor

import com.daltavia.analytics.config.AnalyticsConfigProcessor
import com.daltavia.chimera.processor.AppPrefConfigProcessor
import com.daltavia.codepush.config.BundleConfigProcessor
import com.daltavia.crm.callback.cleardata.ClearDataCallback
import com.daltavia.crm.config.CRMConfigProcessor
import com.daltavia.crm.config.InterstitialConfigProcessor
import com.daltavia.deviceinfo.config.DeviceGuardConfigProcessor
import com.daltavia.network.config.NetworkConfigProcessor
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

import java.util.UUID

class AnchorFactoryImpl : AnchorFactoryContract {
    /**
     * Maps an anchor type such as "configProcessor" to its pairs in registration order. Keys must
     * equal the strings the resolve methods pass, and every id stored here needs a branch in
     * generateCallback.
     */
    private val constraintsToIdListMap: HashMap<String, ArrayList<Pair<AnchorConstraint, String>>> = HashMap()

    /**
     * Returns a new instance on every call, so resolved anchors are never shared between lookups;
     * an unknown id gives null. Example: "4" yields a fresh AnalyticsConfigProcessor.
     */
    fun generateCallback(key: String): Any? {
        return when(key){
            "1" -> ClearDataCallback()
            "2" -> DeviceGuardConfigProcessor()
            "3" -> BundleConfigProcessor()
            "4" -> AnalyticsConfigProcessor()
            "5" -> NetworkConfigProcessor()
            "6" -> AppPrefConfigProcessor()
            "7" -> CRMConfigProcessor()
            "8" -> InterstitialConfigProcessor()
            else -> null
        }
    }

    /**
     * Kotlin runs initialisers in declaration order, so this block works only because
     * constraintsToIdListMap is declared above it; declared below, the map would still be null
     * when registerConstraints runs.
     */
    init {
        registerConstraints()
    }

    /**
     * Registers eight pairs: id "1" under "pushNotification" with the ace_clear_data sync
     * constraint, and ids "2" to "8" under "configProcessor", each keyed by its config key. The
     * run blocks only scope each call.
     */
    private fun registerConstraints(){
        run {
            registerConstraint(PushNotificationConstraint().apply {
                action = PushNotificationAnchor.ActionType.SYNC
                usecaseType = "ace_clear_data"
            }, "pushNotification", "1")
        }
        run {
            registerConstraint(ConfigProcessorConstraint().apply {
                configKey = "deviceGuardConfig"
            }, "configProcessor", "2")
        }
        run { 
            registerConstraint(ConfigProcessorConstraint().apply {
            configKey = "bundleParent"
            }, "configProcessor", "3")
        }
        run { 
            registerConstraint(ConfigProcessorConstraint().apply {
            configKey = "analyticsConfig"
            }, "configProcessor", "4")
        }
        run {
            registerConstraint(ConfigProcessorConstraint().apply {
                configKey = "network_config"
            }, "configProcessor", "5")
        }
        run {
            registerConstraint(ConfigProcessorConstraint().apply {
                configKey = "appPrefs"
            }, "configProcessor", "6")
        }
        run {
            registerConstraint(ConfigProcessorConstraint().apply {
                configKey = "crm_config"
            }, "configProcessor", "7")
        }
        run {
            registerConstraint(ConfigProcessorConstraint().apply {
                configKey = "interstitialConfig"
            }, "configProcessor", "8")
        }
    }

    /**
     * Gets or creates the list for anchorType, then appends. Duplicates are kept, so registering
     * the same pair twice makes it resolve twice.
     */
    private fun registerConstraint(
        anchorConstraint: AnchorConstraint,
        anchorType: String,
        anchorId: String
    ) {
        var idConstraintPairsList = constraintsToIdListMap[anchorType]
        if (idConstraintPairsList == null) {
            idConstraintPairsList = ArrayList()
            constraintsToIdListMap[anchorType] = idConstraintPairsList
        }
        idConstraintPairsList.add(Pair(anchorConstraint, anchorId))
    }

    /**
     * Shared lookup behind every resolve method; an unregistered type yields an empty list. Each
     * pair's callback is built before the match test, so callbacks that do not match are created
     * and dropped. Example: a configProcessor query tests ids "2" to "8" in order, and if only "4"
     * matches the result is one new AnalyticsConfigProcessor.
     */
    override fun getResolvedAnchors(
        type: String,
        constraint: AnchorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<Any> {
        val methodAnchors = java.util.ArrayList<Any>()

        val idConstraintPairsList = constraintsToIdListMap[type]

        idConstraintPairsList?.forEach { idConstraintPair ->
            // The generated id is not used.
            UUID.randomUUID().toString()
            val anchorId = idConstraintPair.second
            val anchorInstance = generateCallback(anchorId)
            // A supplied resolver decides the match. Without one, the registered constraint is the
            // receiver and tests itself against the query constraint.
            val constraintMatched = when {
                resolver != null -> {
                    resolver.isConstraintMatched(idConstraintPair.first, constraint)
                }
                else -> {
                    idConstraintPair.first.isConstraintMatched(constraint)
                }
            }
            if (constraintMatched) {
                // The assertion holds while every registered id has a branch in generateCallback.
                // A matching id without a branch would throw NullPointerException here.
                methodAnchors.add(anchorInstance!!)
            }
        }
        return methodAnchors
    }

    /**
     * No pairs are registered under "network", so this returns an empty list. The same is true for
     * the bullhorn, application-state, serialization-adapter, user-state and network-request
     * resolvers below.
     */
    override fun <T_Context : Any?, T_Response : Any?> resolveNetworkAnchor(
        constraint: NetworkConstraint,
        resolver: AnchorResolver?
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>> {
        return getResolvedAnchors(
            "network",
            constraint,
            resolver
        ).map { it as NetworkSyncAnchorCallback<T_Context, T_Response> } as ArrayList
    }

    override fun resolveBullhornAnchor(
        constraint: BullhornConstraint,
        resolver: AnchorResolver?
    ): ArrayList<BullhornAnchorCallback> {
        return getResolvedAnchors(
            "bullhorn",
            constraint,
            resolver
        ).map { it as BullhornAnchorCallback } as ArrayList
    }

    override fun <T : Any?> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T>> {
        return getResolvedAnchors(
            "phonePeApplicationState",
            constraint,
            resolver
        ).map { it as PhonePeApplicationStateAnchorCallback<T> } as ArrayList
    }

    override fun <GB : Any?> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint,
        resolver: AnchorResolver?
    ): ArrayList<SerializationAdapterAnchorCallback<GB>> {
        return getResolvedAnchors(
            "serializationAdapter",
            constraint,
            resolver
        ).map { it as SerializationAdapterAnchorCallback<GB> } as ArrayList
    }

    override fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint,
        resolver: AnchorResolver?
    ): ArrayList<LoginStateAnchorCallback<T_Context,T_Result>> {
        return getResolvedAnchors(
            "userState",
            constraint,
            resolver
        ).map { it as LoginStateAnchorCallback<T_Context,T_Result> } as ArrayList
    }

    override fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint,
        resolver: AnchorResolver?
    ): ArrayList<NetworkRequestAnchorCallback<T, R>> {
        return getResolvedAnchors(
            "networkRequest",
            constraint,
            resolver
        ).map { it as NetworkRequestAnchorCallback<T, R> } as ArrayList
    }

    /**
     * Only id "1" is registered under this type, so a matching query yields a list with one new
     * ClearDataCallback.
     */
    override fun <T_Context : Any?> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint,
        resolver: AnchorResolver?
    ): ArrayList<PushNotificationAnchorCallback<T_Context>> {
        return getResolvedAnchors(
            "pushNotification",
            constraint,
            resolver
        ).map { it as PushNotificationAnchorCallback<T_Context> } as ArrayList
    }

    /**
     * Candidates are the seven processors with ids "2" to "8". They come back in registration
     * order, with one new instance for each match.
     */
    override fun <T_CONTEXT : Any?> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<ConfigProcessorCallback<T_CONTEXT>> {
        return getResolvedAnchors(
            "configProcessor",
            constraint,
            resolver
        ).map { it as ConfigProcessorCallback<T_CONTEXT> } as ArrayList
    }
}
