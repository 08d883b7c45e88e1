/*
 * Keeps anchor constraints grouped by category and builds the callback objects whose constraints
 * match a request. On construction, registerConstraints fills constraintsToIdListMap with pairs of
 * constraint and callback id under the keys "bullhorn", "sync" and "userState". Each typed resolve
 * method passes its own category key to getResolvedAnchors. That method walks the category's
 * pairs, builds each callback through generateCallback, and keeps those whose stored constraint
 * matches the requested one. The typed method then casts the untyped results to its category's
 * callback interface, so the ids in registerConstraints and the cases in generateCallback must
 * stay in step.
 */
package com.valdano.appandroid.bullhorn.anchor

import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicSyncAnchor
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicSyncNotification
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager
import com.valdano.ncore.anchor.bullhorn.BullhornConstraint
import com.valdano.ncore.anchor.configProcessor.ConfigProcessorConstraint
import com.valdano.ncore.anchor.network.NetworkConstraint
import com.valdano.ncore.anchor.networkRequest.NetworkRequestConstraint
import com.valdano.ncore.anchor.phonePeApplicationState.PhonePeApplicationStateConstraint
import com.valdano.ncore.anchor.pushNotification.PushNotificationConstraint
import com.valdano.ncore.anchor.serializationAdapter.SerializationAdapterConstraint
import com.valdano.ncore.anchor.sync.SyncConstraint
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.AnchorFactoryContract
import com.valdano.ncore.api.anchor.AnchorResolver
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.ncore.api.anchor.annotation.network.NetworkSyncAnchorCallback
import com.valdano.ncore.api.anchor.annotation.networkrequest.NetworkRequestAnchorCallback
import com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate.PhonePeApplicationStateAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorMode
import com.valdano.ncore.api.anchor.annotation.pushNotification.PushNotificationAnchorCallback
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.api.anchor.annotation.sync.SyncAnchor
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor
import java.util.UUID

/**
 * Given the type of interface to resolve, returns the matching anchor callbacks
 *
 * Keep adding the constraints of your code in registerConstraints
 * Use a similar registerConstraint method if necessary
 * Keep adding your anchorCallbacks in generateCallback using a uniqueId that you assign in registerConstraints method
 * Keep the type to be one of the interface method type
 */
class AnchorFactoryImpl : AnchorFactoryContract {

    /**
     * Maps a category key to an ordered list of pairs of registered constraint and callback id. It
     * must stay above the init block, because Kotlin runs property initializers and init blocks in
     * source order; otherwise registerConstraints would touch an unset map. Duplicate pairs are
     * not filtered, so registering one id twice yields two callbacks per resolution.
     */
    private val constraintsToIdListMap = HashMap<String, ArrayList<Pair<AnchorConstraint, String>>>()

    init {
        registerConstraints()
    }
    /**
     * This method should be used to  instantiate
     * callbacks maintaining the right combination of assigned id -> Callback
     */
    fun generateCallback(key: String): Any? {
        // Returns a new instance on every call, so no callback object is shared between two
        // resolutions. An id with no case here gives null, so every id used in registerConstraints
        // needs its own branch.
        return when (key) {
            "1" -> ControlTopicMessageNotification()
            "2" -> ControlTopicSyncNotification()
            "3" -> ControlTopicSyncAnchor()
            "4" -> BullhornSyncAnchor()
            "5" -> BullhornLoginStateManager()
            else -> null
        }
    }

    /**
     * Keep registering your constraints on app start in this method
     */
    private fun registerConstraints() {
        // Registration order is the order in which matches come back for a category; for example,
        // "bullhorn" yields id 1 before id 2 when both match.
        registerConstraint(
            BullhornConstraint().apply {
                bullhornMode = BullhornAnchorMode.SUBSYSTEM_MESSAGE_MODE
                subsystem = "CORE"
                topicId = ""
            },
            "bullhorn", "1"
        )

        registerConstraint(BullhornConstraint().apply {
            bullhornMode = BullhornAnchorMode.SUBSYSTEM_TOPIC_MODE
            subsystem = "CORE"
            topicId = ""
        }, "bullhorn", "2")

        // The two sync entries differ only in identifier and share the "sync" key, so a lookup on
        // that key visits id 3 and then id 4.
        registerConstraint(SyncConstraint().apply {
            identifier = "CONTROL_TOPIC"
            isLoginRequired = true
            shouldAlwaysSyncOnAppStart = true
            syncDataNature = SyncAnchor.SyncDataNature.LIVE_DATA
            syncMode = SyncAnchor.SyncMode.ONLY_ON_APP_START
        }, "sync", "3")
        registerConstraint(SyncConstraint().apply {
            identifier = "BULL_HORN"
            isLoginRequired = true
            shouldAlwaysSyncOnAppStart = true
            syncDataNature = SyncAnchor.SyncDataNature.LIVE_DATA
            syncMode = SyncAnchor.SyncMode.ONLY_ON_APP_START
        }, "sync", "4")
        registerConstraint(UserStateConstraint().apply {
            anchorType = UserStateAnchor.UserStateAnchorType.LOGIN_STATE
        }, "userState", "5")

    }

    private fun registerConstraint(
        constraint: AnchorConstraint,
        anchorType: String,
        anchorCallbackUUID: String
    ) {
        // getOrPut creates the list on a category's first registration, so later calls append to
        // it instead of replacing it; the second "bullhorn" call adds to the list made by the
        // first.
        constraintsToIdListMap.getOrPut(
            anchorType,
            { ArrayList<Pair<AnchorConstraint, String>>() })
            .add(Pair(constraint, anchorCallbackUUID))
    }

    /**
     * This is a common method used for every anchor resolution
     */
    override fun getResolvedAnchors(
        type: String,
        constraint: AnchorConstraint,
        resolver: AnchorResolver?
    ): ArrayList<Any> {
        val anchors = arrayListOf<Any>()
        // Categories with no registrations, such as network, pushNotification or configProcessor
        // under the current setup, have no entry. The lookup then gives null, forEach is skipped,
        // and an empty list is returned.
        constraintsToIdListMap.get(type)?.forEach {
            val callbackID = UUID.randomUUID().toString()
            // The callback is built before the match test, so every pair in the category is
            // instantiated on each call, even when it is then dropped.
            val callback = generateCallback(it.second)
            // A supplied resolver judges the match with the stored constraint as its first
            // argument and the requested one as its second. Without a resolver, the stored
            // constraint checks the requested one itself. Only one branch can apply, since they
            // test the resolver for null and for non-null.
            if ((resolver != null && resolver.isConstraintMatched(
                    it.first,
                    constraint
                ))
                || (resolver == null && it.first.isConstraintMatched(constraint))
            ) {
                // Throws NullPointerException if generateCallback had no case for this pair's id.
                anchors.add(callback!!)
            }
        }
        return anchors
    }

    override fun <T_Context, T_Response> resolveNetworkAnchor(
        constraint: NetworkConstraint, resolver: AnchorResolver?
    ): ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>> {
        // Generic arguments are erased at runtime, so each element cast checks only the raw
        // interface. An element of another class fails with ClassCastException while the list is
        // mapped.
        return getResolvedAnchors(
            "network",
            constraint,
            resolver
        ).map { it as NetworkSyncAnchorCallback<T_Context, T_Response> } as ArrayList<NetworkSyncAnchorCallback<T_Context, T_Response>>
    }

    override fun resolveBullhornAnchor(
        constraint: BullhornConstraint,
        resolver: AnchorResolver?
    ): ArrayList<BullhornAnchorCallback> {
        // Under the current registrations, the candidates are ControlTopicMessageNotification (id
        // 1) and ControlTopicSyncNotification (id 2), and each must implement
        // BullhornAnchorCallback to pass this cast.
        return getResolvedAnchors(
            "bullhorn", constraint, resolver
        ).map { it as BullhornAnchorCallback } as ArrayList<BullhornAnchorCallback>
    }

    override fun <T> resolvePhonePeApplicationStateAnchor(
        constraint: PhonePeApplicationStateConstraint, resolver: AnchorResolver?
    ): ArrayList<PhonePeApplicationStateAnchorCallback<T>> {
        return getResolvedAnchors(
            "phonePeApplicationState",
            constraint,
            resolver
        ).map { it as PhonePeApplicationStateAnchorCallback<T> } as ArrayList<PhonePeApplicationStateAnchorCallback<T>>
    }

    override fun <GB> resolveSerializationAdapterAnchor(
        constraint: SerializationAdapterConstraint, resolver: AnchorResolver?
    ): ArrayList<SerializationAdapterAnchorCallback<GB>> {
        return getResolvedAnchors(
            "serializationAdapter", constraint, resolver
        ).map { it as SerializationAdapterAnchorCallback<GB> } as ArrayList<SerializationAdapterAnchorCallback<GB>>
    }

    override fun <T_Context, T_Result> resolveUserStateAnchor(
        constraint: UserStateConstraint, resolver: AnchorResolver?
    ): ArrayList<LoginStateAnchorCallback<T_Context, T_Result>> {
        // The only "userState" candidate is BullhornLoginStateManager, registered as id 5.
        return getResolvedAnchors(
            "userState", constraint, resolver
        ).map { it as LoginStateAnchorCallback<T_Context, T_Result> } as ArrayList<LoginStateAnchorCallback<T_Context, T_Result>>
    }

    override fun <T, R> resolveNetworkRequestAnchor(
        constraint: NetworkRequestConstraint, resolver: AnchorResolver?
    ): ArrayList<NetworkRequestAnchorCallback<T, R>> {
        return getResolvedAnchors(
            "networkRequest", constraint, resolver
        ).map { it as NetworkRequestAnchorCallback<T, R> } as ArrayList<NetworkRequestAnchorCallback<T, R>>
    }

    override fun <T_Context> resolvePushNotificationAnchor(
        constraint: PushNotificationConstraint, resolver: AnchorResolver?
    ): ArrayList<PushNotificationAnchorCallback<T_Context>> {
        return getResolvedAnchors(
            "pushNotification", constraint, resolver
        ).map { it as PushNotificationAnchorCallback<T_Context> } as ArrayList<PushNotificationAnchorCallback<T_Context>>
    }

    override fun <T_CONTEXT> resolveConfigProcessorAnchor(
        constraint: ConfigProcessorConstraint, resolver: AnchorResolver?
    ): ArrayList<ConfigProcessorCallback<T_CONTEXT>> {
        return getResolvedAnchors(
            "configProcessor", constraint, resolver
        ).map { it as ConfigProcessorCallback<T_CONTEXT> } as ArrayList<ConfigProcessorCallback<T_CONTEXT>>
    }

}
