/*
 * Declares a DataServiceInterceptor implementation that adds no members of its own.
 */
package com.valdano.pv.core.interceptor.events

import com.valdano.network.base.pil.DataServiceInterceptor

class PVNetworkEventLoggerInterceptor : DataServiceInterceptor
