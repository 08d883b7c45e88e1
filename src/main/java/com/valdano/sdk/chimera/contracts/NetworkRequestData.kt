/*
 * Bundles what one request needs: the sub URL, the KnChimeraRequest body, the HTTP method, the
 * path parameters and the job priority. subUrl and pathParams are private, so code outside the
 * class cannot read them directly.
 */
package com.valdano.sdk.chimera.contracts

import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.vault.request.KnChimeraRequest

import java.util.HashMap

data class NetworkRequestData(
   private val subUrl: String,
    val requestObject: KnChimeraRequest,
   val method: HttpRequestType,
   private val pathParams: HashMap<String, String>,
    val jobPriorityLevel: PriorityLevel
)
