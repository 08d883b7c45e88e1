/*
 * Internal contract for handing a data request to a processor together with a granular callback
 * for results and a cancellation signal.
 */
package com.valdano.network.pil.interceptors

import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.rest.GranularCallback

internal interface IRequestManager {
    fun processRequest(
        request: DataRequest,
        granularCallback: GranularCallback<Any?>,
        cancellationSignal: CancellationSignal
    )
}
