/*
 * Bridges JavaScript network calls to native request helpers: one-off requests, repeated polling
 * requests, file downloads into the app cache and file uploads. Each exposed method launches its
 * work on TaskManager.taskIO and reports back through a map with isSuccessful, status and data
 * keys, either by resolving a promise or by emitting a device event. Local failures resolve the
 * promise with status 800 instead of rejecting it. Polling ties startPollingRequest,
 * registerPollHandler and getNetworkPollHandler together: each poll gets its own HandlerThread,
 * and liveRequest lets only one live poll exist per event name until it completes or times out.
 */
package com.daltavia.network

import android.os.HandlerThread
import android.os.Process
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.daltavia.di.FosEntryPoint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.logger.LoggerFactory
import com.valdano.ncore.network.util.FileModel
import com.valdano.ncore.network.util.RequestHelper
import com.valdano.ncore.polling.NetworkPollHandler
import com.valdano.ncore.rest.response.FetchNetworkResponse
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import org.json.JSONException
import org.json.JSONObject

class ApiModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved lazily on first use, so the Hilt entry point is only looked up once a request
     * actually needs gson.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            FosEntryPoint::class.java
        )
    }

    private val gson: Gson by lazy {
        entryPoint.provideGson()
    }

    private val requestHelper by lazy {
        RequestHelper()
    }

    override fun getName(): String {
        return API
    }

    /**
     * Keyed by event name; a present key means a poll is running under that name. Entries are
     * added in registerPollHandler and removed by the polling callbacks, so callers on different
     * threads touch this map.
     */
    private val liveRequest = ConcurrentHashMap<String, NetworkPollHandler>()

    /**
     * The data field carries the raw response body string unparsed, so JavaScript does its own
     * parsing.
     */
    private fun requestCallback(resp: NetworkResponse): WritableMap {
        val result = Arguments.createMap()
        val data = resp.response
        result.putBoolean(IS_SUCCESSFUL, resp.isSuccess)
        result.putInt(STATUS, resp.httpResponseCode)
        result.putString(DATA, data)
        return result
    }

    /**
     * Status 800 lies outside the HTTP status range, so JavaScript can tell a local crash from any
     * server reply; data is an empty string.
     */
    private fun internalErrorCallBack(): WritableMap {
        val result = Arguments.createMap()
        val data = ""
        result.putBoolean(IS_SUCCESSFUL, false)
        result.putInt(STATUS, HTTP_CODE_INTERNAL_CRASH_ERROR)
        result.putString(DATA, data)
        return result
    }

    @ReactMethod
    fun processRequest(request: String, promise: Promise) {
        TaskManager.taskIO.launch {
            try {
                val requestData = gson.fromJson(request, GenericRestData::class.java)

                NetworkRequestBuilder(reactApplicationContext, requestData)
                    .shouldDisableChecksum(requestData.shouldDisableChecksum)
                    .build().processSync().also {
                        promise.resolve(requestCallback(it))
                    }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Api Module :: processRequest Fail - $request", e))
                promise.resolve(internalErrorCallBack())
            }
        }
    }

    @ReactMethod
    fun startPollingRequest(
        eventName: String,
        request: String,
        stepIntervalMS: Int,
        timeoutDurationMS: Int
    ) {
        // Each tick only launches a request and returns, so the next tick does not wait for the
        // previous response.
        val onPolledCb = {
            processRequestWithListeningStatus(request, eventName)
        }
        // Used for both normal completion and timeout, so the name is freed either way and a new
        // poll can start under it.
        val onPolledCompleteCb: () -> Unit = {
            liveRequest.remove(eventName)
        }
        // If a poll with this name is already live, the new handler is discarded and the running
        // poll keeps its original interval and timeout.
        registerPollHandler(
            eventName, getNetworkPollHandler(
                eventName,
                stepIntervalMS,
                timeoutDurationMS,
                onPolledCb,
                onPolledCompleteCb,
                {
                    onPolledCompleteCb.invoke()
                }
            )
        )
    }

    @ReactMethod
    fun processRequestWithListeningStatus(
        request: String,
        eventName: String
    ) {
        TaskManager.taskIO.launch {

            // Unlike processRequest, there is no exception handling and no checksum option here. A
            // parse or request failure ends the coroutine without emitting, so the listener gets
            // no event for that tick.
            val requestData = gson.fromJson(request, GenericRestData::class.java)
            NetworkRequestBuilder(
                reactApplicationContext,
                requestData
            ).build().processSync()
                .also {
                    sendEvent(eventName, requestCallback(it))
                }

        }
    }

    /**
     * Events are silently dropped when the name is null or no catalyst instance is active, for
     * example while the JavaScript side is reloading.
     */
    fun sendEvent(eventName: String?, params: WritableMap?) {
        if (eventName == null) return
        val reactContext: ReactContext = reactApplicationContext?: return
        if (!reactContext.hasActiveCatalystInstance()) return

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    private fun registerPollHandler(pollName: String, handler: NetworkPollHandler) {

        // A quick check outside the lock avoids synchronising when the name is plainly taken.
        if (liveRequest[pollName] != null) {
            // Quitting the looper ends the HandlerThread that getNetworkPollHandler started for
            // this rejected handler.
            handler.looper.quitSafely()
            return
        }
        // Re-check under the lock so only one handler starts polling per name
        synchronized(this) {
            if (liveRequest[pollName] == null) {
                liveRequest[pollName] = handler
                handler.sendMessage(
                    NetworkPollHandler
                        .getMessageToStartPolling(true)
                )
            } else {
                handler.looper.quitSafely()
            }
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = false)
    fun download(
        url: String,
        headers: ReadableMap?,
        method: String,
        payload: String?,
        fileName: String,
        tokenRequired: Boolean = true,
        promise: Promise
    ) {
        TaskManager.taskIO.launch {
            requestHelper.download(
                reactContext,
                url,
                readableMapToMap(headers),
                method,
                payload,
                tokenRequired,
            ).let {
                downloadCallback(it, fileName, promise)
            }
        }
    }

    private fun downloadCallback(
        resp: FetchNetworkResponse,
        givenFileName: String,
        promise: Promise
    ) {
        // A non-blank file name from the response headers wins over the caller's name. For
        // example, a header name of report.pdf replaces a given name of file. Either name is
        // stripped of special characters before being placed in cacheDir.
        var fileName = givenFileName
        FileUtil.getFileNameFromHeader(resp.headers)?.let {
            if (it.isNotBlank()) fileName = it
        }
        if (resp.isSuccess) {
            val newFile =
                File(reactContext.cacheDir, FileUtil.removeSpecialCharacters(fileName))
            try {
                // The body is streamed straight to disk. If there is no raw response or source,
                // the file is left empty but its path is still reported.
                newFile.sink().buffer().use { sink ->
                    resp.rawResponse?.source()?.let { sink.writeAll(it) }
                }
            } catch (e: Exception) {
                // A write failure is reported the same way as other local failures, with status
                // 800.
                LoggerFactory.getLogger(ApiModule::class.java).printStackTrace(e)
                promise.resolve(internalErrorCallBack())
                return
            }
            val result = Arguments.createMap()
            result.putBoolean(IS_SUCCESSFUL, resp.isSuccess)
            result.putInt(STATUS, resp.httpResponseCode)
            // Data is a JSON string of the form {"url": absolutePath}, so JavaScript parses data
            // the same way it does for other responses.
            val data = JSONObject()
            try {
                data.put(
                    "url",
                    newFile.absolutePath
                )
            } catch (e: JSONException) {
                LoggerFactory.getLogger(ApiModule::class.java).printStackTrace(e)
            }
            result.putString(DATA, data.toString())
            promise.resolve(result)
        } else {
            // On failure, no file is written and the server body is passed back as data.
            val result = Arguments.createMap()
            result.putBoolean(IS_SUCCESSFUL, false)
            result.putInt(STATUS, resp.httpResponseCode)
            result.putString(DATA, resp.response)
            promise.resolve(result)
        }
    }

    /**
     * A null map gives an empty map. Keys whose string value is null are skipped.
     */
    private fun readableMapToMap(payload: ReadableMap?): HashMap<String, String> {
        val tempMap = HashMap<String, String>()
        if (payload == null) return tempMap
        val iterator = payload.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            payload.getString(key)?.let {
                tempMap[key] = it
            }
        }
        return tempMap
    }

    private fun getNetworkPollHandler(
        pollName: String,
        stepIntervalMS: Int,
        timeoutDurationMS: Int,
        onPolledCb: () -> Unit,
        onPolledCompleteCb: () -> Unit,
        onTimeoutCb: () -> Unit
    ): NetworkPollHandler {

        // Each poll owns one background thread, which is ended in stopPolling or, if registration
        // is refused, by registerPollHandler.
        val handlerThread = HandlerThread("polling-thread", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()

        return NetworkPollHandler(
            pollName,
            stepIntervalMS,
            object : NetworkPollHandler.PollCallback {

                // Fixed when the callback is created, at startPollingRequest, so the timeout
                // counts from the start and not from the first tick.
                private val startTime: Long = System.currentTimeMillis()

                override fun onPolled(pollName: String) {
                    onPolledCb()
                }

                override fun onPolledCompleted(pollName: String) {
                    onPolledCompleteCb()
                }

                // A timeout of -1 means poll without a time limit
                override fun shouldPollNext(pollName: String): Boolean {
                    // For example, with timeoutDurationMS of 10000, a check at 9999 ms elapsed
                    // allows another poll and one at 10000 ms does not. A value of 0 or any
                    // negative value other than -1 stops at the first check.
                    return timeoutDurationMS == -1 || ((System.currentTimeMillis() - startTime) < timeoutDurationMS)
                }

                // The timeout path clears the liveRequest entry through onTimeoutCb before ending
                // this poll's thread.
                override fun stopPolling(pollName: String) {
                    onTimeoutCb()
                    handlerThread.quitSafely()
                }
            },
            handlerThread.looper
        )

    }

    @ReactMethod(isBlockingSynchronousMethod = false)
    fun upload(
        url: String,
        subUrl: String,
        headers: ReadableMap?,
        payload: ReadableMap?,
        filePrefPayload: ReadableMap,
        promise: Promise
    ) {
        TaskManager.taskIO.launch {
            try {
                val resp = requestHelper.upload(
                    url,
                    subUrl,
                    reactContext,
                    readableMapToMap(payload),
                    readableMapToFileModel(filePrefPayload)
                )
                // A null response throws at the non-null assertion and is caught below, giving the
                // status 800 result.
                promise.resolve(requestCallback(resp!!))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Api Module :: upload Fail - $subUrl", e))
                promise.resolve(internalErrorCallBack())
            }
        }
    }

    /**
     * name, fileName and filePath are required, and a missing one throws inside upload's try,
     * which resolves with status 800. fileType is optional and stays null when absent.
     */
    private fun readableMapToFileModel(filePrefPayload: ReadableMap): FileModel {
        return FileModel(
            name = filePrefPayload.getString("name")!!,
            fileName = filePrefPayload.getString("fileName")!!,
            filePath = filePrefPayload.getString("filePath")!!,
            fileType = if(filePrefPayload.hasKey("fileType")){
                filePrefPayload.getString("fileType")
            } else null,
        )
    }

    companion object {
        /**
         * This is the name the module is registered under, so JavaScript reaches it as
         * NativeModules.Api.
         */
        const val API = "Api"
        const val HTTP_CODE_INTERNAL_CRASH_ERROR = 800
        private const val IS_SUCCESSFUL = "isSuccessful"
        private const val STATUS = "status"
        private const val DATA = "data"
    }
}
