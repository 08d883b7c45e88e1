package com.valdano.network.external.datarequest

import com.valdano.network.external.pil.datarequest.NetworkClientType

/**
 * What RestClient and the rest request generators need of a request: its type, name and
 * priority, and the time it was handed to OkHttp.
 */
interface DataRequestExternal {

    /**
     * The raw value of the request's NetworkClientType.
     */
    val requestType: Int

    fun setRequestType(requestType: NetworkClientType)

    var requestName: String?

    var priorityLevel: PriorityLevel

    var callEndTimeMillis: Long
}
