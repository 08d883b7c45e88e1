package com.valdano.network.external.pil.datarequest

import com.valdano.network.external.datarequest.PriorityLevel
import java.io.Serializable

/**
 * What the pil RestClient and rest request generators need of a request: its type, name and
 * priority, and the time it was handed to OkHttp. Requests are Java-serialized (see
 * SpecificDataRequest's serialVersionUID), so every request is Serializable.
 */
interface DataRequestExternal : Serializable {
    fun getRequestType(): Int
    fun setRequestType(networkRequestType: NetworkClientType)
    fun getPriorityLevel(): PriorityLevel
    fun setPriorityLevel(priorityLevel: PriorityLevel)
    fun getRequestName(): String?
    fun setRequestName(requestName: String?)
    fun getCallEndTimeMillis(): Long
    fun setCallEndTimeMillis(callEndTimeMillis: Long)
}
