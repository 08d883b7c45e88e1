/*
 * Suspending callback handing over a resolved hurdle's InstanceResponse.
 */
package com.valdano.hurdle.contracts

import com.valdano.hurdle.model.InstanceResponse

interface IHurdleResolvedCallback {
    suspend fun onHurdleResolved(resolvedHurdle: InstanceResponse)
}
