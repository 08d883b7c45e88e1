/*
 * Declares a suspending call that maps a request string to a nullable response.
 */
package com.valdano.pv.core.contract

import com.valdano.pv.core.network.response.PVNetworkResponse

interface PVNetworkContract {
    suspend fun processRequest(request: String): PVNetworkResponse?
}
