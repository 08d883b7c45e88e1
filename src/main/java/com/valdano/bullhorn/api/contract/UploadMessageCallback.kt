/*
 * Single-method callback that receives one SubscriberResult.
 */
package com.valdano.bullhorn.api.contract

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult

interface UploadMessageCallback {
    fun onResponse(subscriberResult: SubscriberResult)
}
