/*
 * Builds one Gson that carries custom type adapters for six network model types. The constructor
 * is private, so instances come from the companion, which extends SingletonHolderWithoutArgs with
 * ::GsonProvider. Building a provider stores the Gson in the companion's gsonInstance, and
 * provideGson returns that shared value. Because gsonInstance is lateinit, reading it before any
 * provider has been built throws UninitializedPropertyAccessException.
 */
package com.valdano.appandroid.bullhorn.serialize

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.appandroid.bullhorn.datasource.network.adapter.MessageStorageAddressAdapter
import com.valdano.appandroid.bullhorn.datasource.network.adapter.SubscriptionChangeAdapter
import com.valdano.appandroid.bullhorn.datasource.network.adapter.SubsystemSpecificIdAdapter
import com.valdano.appandroid.bullhorn.datasource.network.adapter.SyncPointerAdapter
import com.valdano.appandroid.bullhorn.datasource.network.adapter.SystemUpdateMessageAdapter
import com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage.MessageStorageAddress
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.SubscriptionChange
import com.valdano.appandroid.bullhorn.datasource.network.model.system.SystemUpdateMessage
import com.valdano.bullhorn.api.datasource.network.adapter.MessageOperationAdapter
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs

class GsonProvider private constructor() {
    init {
        // building the provider sets up the shared Gson instance
        gsonInstance = provideGsonBuilder().create()
    }

    fun provideGson():Gson = gsonInstance
    companion object :
        SingletonHolderWithoutArgs<GsonProvider>(::GsonProvider) {
        /**
         * registerTypeAdapter binds each adapter to that exact class only; subclasses of these
         * types fall back to Gson's default handling.
         */
        private fun provideGsonBuilder():GsonBuilder = GsonBuilder()
            .registerTypeAdapter(MessageOperation::class.java, MessageOperationAdapter())
            .registerTypeAdapter(MessageStorageAddress::class.java, MessageStorageAddressAdapter())
            .registerTypeAdapter(SubscriptionChange::class.java, SubscriptionChangeAdapter())
            .registerTypeAdapter(SubsystemSpecificId::class.java, SubsystemSpecificIdAdapter())
            .registerTypeAdapter(SyncPointer::class.java, SyncPointerAdapter())
            .registerTypeAdapter(SystemUpdateMessage::class.java, SystemUpdateMessageAdapter())
        /**
         * Public and settable from outside the companion, so code other than the constructor can
         * replace the shared Gson.
         */
        lateinit var gsonInstance: Gson
    }
}
