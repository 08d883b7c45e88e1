/*
 * Immutable record returned by fetchInferenceData, holding string fields, two Gson JsonObjects, a
 * Long and a Boolean.
 */
package com.valdano.harmony_internal.sdk.data

import com.google.gson.JsonObject

data class MMSInferenceData(
    val i:String,
    val n:String,
    val u:String,
    val ty:String,
    val e:String,
    val rq: JsonObject,
    val rs: JsonObject,
    val t:Long,
    val s:Boolean,
    val er:String
)
