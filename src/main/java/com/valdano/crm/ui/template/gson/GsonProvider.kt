/*
 * Builds a Gson that routes JsonTemplateModel through TemplateSerializationAdapter and shares it
 * through the companion object.
 */
package com.valdano.crm.ui.template.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.kotlin.extension.lock.SingletonHolderWithoutArgs

/**
 * Custom gson utility class
 */
class GsonProvider private constructor(){

    companion object : SingletonHolderWithoutArgs<GsonProvider>(::GsonProvider) {

        //  Shared instance of GSON
        lateinit var gsonInstance: Gson


        private fun provideGsonBuilder(): GsonBuilder {
            return GsonBuilder()
                    .registerTypeAdapter(JsonTemplateModel::class.java, TemplateSerializationAdapter())
        }
    }

    init {
        gsonInstance = provideGsonBuilder().create()
    }

    /*
    * Instance to be used across the module
    * */
    fun provideGson() = gsonInstance

}
