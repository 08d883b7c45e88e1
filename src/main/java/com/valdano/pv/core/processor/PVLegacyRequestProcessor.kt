/*
 * Fills the legacy data request processor contract so it can be plugged in wherever one is
 * required, but every method throws the same RuntimeException, rejecting any use of the old
 * network stack. Apart from that one shared exception it holds no state, and call order does not
 * matter because each method fails at once.
 */
package com.valdano.pv.core.processor

import android.content.Context
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import retrofit2.Response

class PVLegacyRequestProcessor : DataRequestProcessor {

  /**
   * Built once per processor and rethrown by every method, so its stack trace points at where this
   * processor was constructed, not at the method that was called.
   */
  private val runTimeException =
    RuntimeException("Requests from legacy network stack are not supported anymore. Please switch to new network stack")

  override fun executeSync(
    context: Context,
    dataRequest: DataRequest,
    requestCode: Int,
    extras: java.util.HashMap<String, String>?,
    processor: DataRequestProcessor?,
    cancellationSignal: CancellationSignal?
  ) {
    throw runTimeException
  }

  /**
   * The suspend methods throw too, so a coroutine calling them fails with this exception instead
   * of returning.
   */
  override suspend fun logNetworkAnalytics(response: Response<*>?, request: DataRequest, errorType: Int) {
    throw runTimeException
  }

  override suspend fun processDataRequest(
    context: Context,
    request: DataRequest,
    lastInterceptor: DataServiceInterceptor?
  ) {
    throw runTimeException
  }

  override fun processError(
    requestType: NetworkClientType,
    requestCode: Int,
    errorType: Int,
    errorMessage: String?,
    extras: java.util.HashMap<String, String>?,
    response: String?,
    httpResponseCode: Int
  ) {
    throw runTimeException
  }

  /**
   * Multipart callbacks are rejected just like single responses, whatever isLastResponse is.
   */
  override fun processPhonePeMultipartFailure(
    requestType: NetworkClientType,
    requestCode: Int,
    errorType: Int,
    errorMessage: String?,
    extras: java.util.HashMap<String, String>?,
    response: String?,
    httpResponseCode: Int,
    isLastResponse: Boolean
  ) {
    throw runTimeException
  }

  override fun processPhonePeMultipartSuccess(
    response: Response<*>,
    requestTypeValue: Int,
    requestCode: Int,
    extras: java.util.HashMap<String, String>?,
    httpResponseCode: Int,
    isLastResponse: Boolean
  ) {
    throw runTimeException
  }

  override fun processSuccess(
    response: Response<*>,
    requestTypeValue: Int,
    requestCode: Int,
    extras: java.util.HashMap<String, String>?,
    httpResponseCode: Int
  ) {
    throw runTimeException
  }
}
