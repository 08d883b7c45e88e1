package com.valdano.ncore.network.service.interceptor.hurdle

/**
 * Implementations must accept a null errorResponse, since the parameter type allows it.
 */
interface HurdleCallbackListener {

    /**
     * @param errorResponse: hurdle Error response
     * */
    fun onKratosHurdleInvoke(errorResponse: String?)
}
