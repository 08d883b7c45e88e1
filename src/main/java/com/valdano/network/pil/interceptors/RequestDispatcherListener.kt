/*
 * Callbacks reporting how a request's dispatch ended: success, which suspends, or a recoverable or
 * non-recoverable error.
 */
package com.valdano.network.pil.interceptors

import com.valdano.network.base.pil.datarequest.DataRequest

interface RequestDispatcherListener {
    suspend fun onRequestDispatchedSuccessfully(dataRequest: DataRequest)
    fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest)
    fun onRequestDispatchedWithRecoverableError(dataRequest: DataRequest)
}
