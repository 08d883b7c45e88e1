/*
 * Wraps the Gson instance from GsonProvider to turn values of T into JSON and back; a null input
 * string gives null without parsing.
 */
package com.valdano.crm.core.datasource.config

import android.content.Context
import com.google.gson.Gson
import com.valdano.crm.core.serialize.gson.GsonProvider

class GsonConverter<T>(context: Context) {

    private val gson: Gson = GsonProvider.getInstance().provideGson()

    fun convertObjectToString(obj: T, keyName: String): String? = gson.toJson(obj)

    fun convertStringToObject(value: String?, keyName: String, clazz: Class<T>): T? {
        return value?.let { gson.fromJson(value, clazz) }
    }
}
