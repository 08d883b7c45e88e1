/*
 * Keeps one process-wide set of anchor factories and collects matching callbacks from them for
 * each kind of constraint. Everything lives in the companion object, so all callers share the same
 * set. Every public method is @Synchronized on that companion, so registration and resolution
 * never interleave. A built-in DynamicAnchorFactory is added to the set when the class initialises
 * and receives every registerAnchor and unregisterAnchor call. Factories added with
 * registerAnchorFactory only answer the typed resolve methods, each of which asks every factory in
 * turn and joins their answers into a new list.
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

class AnchorRegistry {

    companion object {

        /**
         * This is a HashSet, so a factory equal to one already present is not added twice. The
         * order in which factories are asked, and so the order of callbacks in each resolved list,
         * follows the set's hashing rather than registration order.
         */
        private val factoryRegistry : MutableSet<AnchorFactoryContract> = HashSet()

        /**
         * Holds the anchors registered through this registry and is the only source that
         * getResolvedAnchors reads.
         */
        private val dynamicAnchorFactory = DynamicAnchorFactory()

        /**
         * Runs once, on first use of the companion and before any method body, so the dynamic
         * factory takes part in every resolve call without being registered explicitly.
         */
        init {
            //Add dynamic factory as default factory to handle anchors with custom constraint
            factoryRegistry.add(dynamicAnchorFactory)
        }

        @Synchronized
        fun registerAnchorFactory(factoryContract: AnchorFactoryContract) : Boolean {
            return factoryRegistry.add(factoryContract)
        }

        //register anchor with custom tag and callbacks
        @Synchronized
        fun registerAnchor(anchorType: AnchorType,
                anchorConstraint: AnchorConstraint,
                anchorCallback: Any) {

           // Goes only to the dynamic factory; the other factories in the set are not told about
           // this anchor.
           dynamicAnchorFactory.registerAnchor(anchorType, anchorConstraint, anchorCallback)
        }

        @Synchronized
        fun unregisterAnchor(anchorType: AnchorType, anchorCallback: Any){
            // No constraint is given, so the anchor to remove is identified only by its type and
            // callback object.
            dynamicAnchorFactory.unregisterAnchor(anchorType, anchorCallback)
        }

        @Synchronized
        fun <T_Context, T_Response> resolveNetworkAnchor(
                networkConstraint: NetworkConstraint): List<NetworkSyncAnchorCallback<T_Context,T_Response>> {

            // A fresh list is built on each call, and it is returned empty when no factory reports
            // a match.
            val networkSyncAnchorCallbacks = mutableListOf<NetworkSyncAnchorCallback<T_Context,T_Response>>()
            // Each factory's whole list is appended. Nothing removes duplicates, so a callback
            // returned by two factories appears twice.
            factoryRegistry.forEach { factoryContract ->
                networkSyncAnchorCallbacks += factoryContract.resolveNetworkAnchor(networkConstraint)
            }
            return networkSyncAnchorCallbacks
        }

        @Synchronized
        fun <T_Context> resolvePushNotificationAnchor(pushNotificationConstraint: PushNotificationConstraint) :
                List<PushNotificationAnchorCallback<T_Context>> {
            val pushNotificationAnchorCallback = mutableListOf<PushNotificationAnchorCallback<T_Context>>()
            factoryRegistry.forEach { factoryContract ->
                pushNotificationAnchorCallback += factoryContract.resolvePushNotificationAnchor(pushNotificationConstraint)
            }
            return pushNotificationAnchorCallback
        }

        @Synchronized
        fun <T> resolveConfigProcessorAnchor(
                configProcessorConstraint: ConfigProcessorConstraint) : List<ConfigProcessorCallback<T>> {
            val configProcessorCallback = mutableListOf<ConfigProcessorCallback<T>>()
            factoryRegistry.forEach { factoryContract ->
                configProcessorCallback += factoryContract.resolveConfigProcessorAnchor(configProcessorConstraint)
            }
            return configProcessorCallback
        }

        @Synchronized
        fun resolveBullhornAnchor(bullhornConstraint: BullhornConstraint) :
                List<BullhornAnchorCallback> {

            val bullhornAnchorCallbacks = mutableListOf<BullhornAnchorCallback>()
            factoryRegistry.forEach { factoryContract ->
                bullhornAnchorCallbacks += factoryContract.resolveBullhornAnchor(bullhornConstraint)
            }
            return bullhornAnchorCallbacks
        }

        @Synchronized
        fun <T_Context, T_Result> resolveUserStateAnchor(
                userStateConstraint: UserStateConstraint) : List<LoginStateAnchorCallback<T_Context,T_Result>> {

            val loginStateAnchorCallbacks = mutableListOf<LoginStateAnchorCallback<T_Context,T_Result>>()
            factoryRegistry.forEach { factoryContract ->
                loginStateAnchorCallbacks += factoryContract.resolveUserStateAnchor(userStateConstraint)
            }
            return loginStateAnchorCallbacks
        }

        /**
         * The resolver defaults to null here, unlike the serialization and network request
         * variants below, where callers must pass it even when it is null. It goes unchanged to
         * each factory.
         */
        @Synchronized
        fun <T_Context> resolvePhonePeApplicationStateAnchor(constraint: PhonePeApplicationStateConstraint,
                resolver: AnchorResolver? = null) : List<PhonePeApplicationStateAnchorCallback<T_Context>> {

            val phonePeApplicationStateAnchorCallbacks = mutableListOf<PhonePeApplicationStateAnchorCallback<T_Context>>()
            factoryRegistry.forEach { factoryContract ->
                phonePeApplicationStateAnchorCallbacks +=
                        factoryContract.resolvePhonePeApplicationStateAnchor(constraint, resolver)
            }
            return phonePeApplicationStateAnchorCallbacks
        }

        @Synchronized
        fun <T> resolveSerializationAdapterAnchor(constraint: SerializationAdapterConstraint,
                resolver: AnchorResolver?) : List<SerializationAdapterAnchorCallback<T>> {

            val serializationAdapterCallbacks = mutableListOf<SerializationAdapterAnchorCallback<T>>()
            factoryRegistry.forEach { factoryContract ->
                serializationAdapterCallbacks +=
                        factoryContract.resolveSerializationAdapterAnchor(constraint, resolver)
            }
            return serializationAdapterCallbacks
        }

        @Synchronized
        fun <T, R> resolveNetworkRequestAnchor(constraint: NetworkRequestConstraint,
                resolver: AnchorResolver?) : List<NetworkRequestAnchorCallback<T, R>> {

            val networkRequestCallbacks = mutableListOf<NetworkRequestAnchorCallback<T, R>>()
            factoryRegistry.forEach { factoryContract ->
                networkRequestCallbacks += factoryContract.resolveNetworkRequestAnchor(constraint, resolver)
            }
            return networkRequestCallbacks
        }

        /**
         * Unlike the typed resolve methods, this asks only the dynamic factory, so factories added
         * with registerAnchorFactory contribute nothing. The type is a plain String rather than an
         * AnchorType.
         */
        @Synchronized
        fun getResolvedAnchors(
                type: String,
                constraint: AnchorConstraint
        ): ArrayList<Any> {
            return dynamicAnchorFactory.getResolvedAnchors(type, constraint)
        }
    }
}
