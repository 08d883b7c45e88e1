package com.valdano.network.base.utils

import okhttp3.Headers
import okhttp3.Response

/**
 * Computes the device side latency minus the time spent on the backend, using the
 * "X-Request-Backend-Time" and "X-Response-Backend-Time" response headers.
 * Returns null if the response or either header value is missing or not numeric.
 *
 * @param requestStartTime time when the request was started
 * @param currentDeviceTime time when the response was received
 * @param response response which is available at the completion of the request.
 */
fun getTotalInternetLatency(
    requestStartTime: Long,
    currentDeviceTime: Long,
    response: Response?
): Long? {

    val headers: Headers? = response?.headers

    if (headers == null){
        return null
    }

    // toLongOrNull turns empty or non-numeric header values into null rather than throwing.
    val xRequestBackendTime = headers["X-Request-Backend-Time"]?.toLongOrNull()
    val xResponseBackendTime = headers["X-Response-Backend-Time"]?.toLongOrNull()

    if(xRequestBackendTime == null || xResponseBackendTime == null){
        return null
    }

    // Both device times must come from the same clock. Backend times only need to agree with each
    // other, since only their difference is used.
    val totalDeviceSideLatency = currentDeviceTime - requestStartTime
    val backendLatency = xResponseBackendTime - xRequestBackendTime

    // Example: start 1000, now 1450, backend 200 to 320 gives 450 - 120 = 330.
    return totalDeviceSideLatency - backendLatency
}
