package com.valdano.android.nirvana.v2.repositories

import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import com.valdano.cache.ISingletonObject
import com.valdano.cache.org.discovery.Org
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.ResponseCallback
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches micro app install and update info from the samsara install endpoint.
 */
class SamsaraRepository(val nirvanaObjectFactory: NirvanaObjectFactory) : ISingletonObject {
    /**
     * This api gives micro app install info to install new versions of micro app
     * @param appUniqueId :  AppUniqueId of app for which installation info is asked
     * @param appVersion : app Version for which installation info is asked, defaults to 0
     * @param track : source track, sent as the X-SOURCE-TRACK header
     * @param responseCallback : appUpdateClientResponse if success response else genericErrorResponse
     */
    fun getMicroAppInstallationInfo(
        appUniqueId: String,
        appVersion : Long = 0,
        track: Long,
        responseCallback: ResponseCallback<AppUpdateClientResponse, GenericErrorResponse>
    ) {
        // A caller that omits appVersion asks with version 0.
        getMicroAppUpdateResponse(appUniqueId, appVersion, track, responseCallback)
    }

    /**
     * <p>
     * This api checks for micro apps version update from samsara.
     * </p>
     */
    private fun getMicroAppUpdateResponse(
        appUniqueId: String,
        appVersion : Long,
        track: Long,
        appUpdateCallback: ResponseCallback<AppUpdateClientResponse, GenericErrorResponse>
    ) {
        // The request is built only inside the payload callback, once the JSON body is ready.
        nirvanaObjectFactory.createMicroAppInstallRequestPayload(
            appUniqueId, appVersion
        ) { jsonObject ->
            val requestUrl =
                nirvanaObjectFactory
                    .getUri(nirvanaObjectFactory.config.smasaraAppInstallApi)
                    .buildUpon()
                    .build()
                    .toString()
            // Sent as POST, with the track carried as a decimal string header. For example, 7 is
            // sent as "7".
            val request =
                NetworkRequestBuilder(nirvanaObjectFactory.applicationContext)
                    .subUrl(requestUrl)
                    .orgId(Org.valueOf(nirvanaObjectFactory.org))
                    .addHeader(
                        "X-SOURCE-TRACK",
                        track.toString()
                    )
                    .httpMethod(HttpRequestType.POST)
                    .body(jsonObject)
                    .build()
            // processSync blocks on the IO dispatcher, and both callbacks are invoked from this coroutine.
            TaskManager.taskUI.launch {
                val response = withContext(Dispatchers.IO) { request.processSync() }

                // Parse failures are logged and passed on as null instead of thrown, so onSuccess
                // and onError must both accept null.
                if (response.isSuccess) {
                    appUpdateCallback.onSuccess(
                        try {
                            response.gson.fromJson(response.response, AppUpdateClientResponse::class.java)
                        } catch (e: Exception) {
                            // A null body is logged with a placeholder text.
                            response.logNetworkResponseParseError(response.requestSubUrl, response.response ?: "NULL RESPONSE", e)
                            null
                        }
                    )
                } else {
                    appUpdateCallback.onError(
                        try {
                            response.gson.fromJson(response.response, GenericErrorResponse::class.java)
                        } catch (e: Exception) {
                            response.logNetworkResponseParseError(response.requestSubUrl, response.response ?: "NULL RESPONSE", e)
                            null
                        }
                    )
                }
            }
        }
    }
}
