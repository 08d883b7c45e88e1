/*
 * Builds a per-generator result map for a batch of data packets, keyed by each packet's schema
 * name with a new empty list as every value, and logs the batch size before and an error after
 * building it.
 */
package com.valdano.appandroid.uil.remote

import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.models.UILDataPacket
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName

internal object UILDispatcher {
    suspend fun makeNetworkCall(uilDataPackets: List<UILDataPacket>): Map<GeneratorName, List<Any>> {
        UILLogger.debug {
            "Making network call for data packet with size ${uilDataPackets.size}"
        }
        UILInteractor.uilContractImpl
        // No network contract is used here; every packet's generator gets an empty result
        val emptyResult = uilDataPackets.associateByTo(
            mutableMapOf<GeneratorName, List<Any>>(),
            { it.metaData.schemaName },
            { mutableListOf<Any>() }
        )
        UILLogger.error {
            "Unable to find UIL network contract implementation while making network call"
        }
        return emptyResult
    }
}
