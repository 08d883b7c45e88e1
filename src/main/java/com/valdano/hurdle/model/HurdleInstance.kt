/*
 * Groups an instance id, its InstanceResponse and an IHurdleResolvedCallback into one Serializable
 * data class.
 */
package com.valdano.hurdle.model

import com.valdano.hurdle.contracts.IHurdleResolvedCallback
import java.io.Serializable

internal data class HurdleInstance(
    val instanceId: String,
    val instanceResponse: InstanceResponse,
    val hurdleResolvedCallback: IHurdleResolvedCallback
) : Serializable
