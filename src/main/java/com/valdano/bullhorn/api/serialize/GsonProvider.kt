/*
 * Builds a Gson that serializes MessageOperation through MessageOperationAdapter and returns it
 * from provideGson().
 */
package com.valdano.bullhorn.api.serialize

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.bullhorn.api.datasource.network.adapter.MessageOperationAdapter
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs

internal class GsonProvider private constructor() {

    init {
        gsonInstance = provideGsonBuilder().create()
    }

    fun provideGson(): Gson = gsonInstance

    companion object : SingletonHolderWithoutArgs<GsonProvider>(::GsonProvider) {
        /**
         * Set only in the init block, so reading it before any GsonProvider is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var gsonInstance: Gson

        private fun provideGsonBuilder(): GsonBuilder =
            GsonBuilder()
                .registerTypeAdapter(MessageOperation::class.java, MessageOperationAdapter())
    }
}
