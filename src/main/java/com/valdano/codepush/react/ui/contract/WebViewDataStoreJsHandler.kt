/*
 * Exposes string get, set and remove operations on a DynamicConfig store to WebView JavaScript.
 * Writes and removals run as coroutines on TaskManager.taskIO and return their Job. Reads take a
 * Base64-encoded JSON KeyValue and look the key up on the same scope. The result is then posted
 * back through the Handler to WebViewDataStoreJsCallbacks, tagged with the caller's context and
 * callback name.
 */
package com.valdano.codepush.react.ui.contract

import android.os.Handler
import android.util.Base64
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.codepush.react.ui.models.KeyValue
import com.valdano.codepush.react.utils.DynamicConfig
import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebViewDataStoreJsHandler(
    private val handler: Handler,
    private val webViewDataStoreJsCallbacks: WebViewDataStoreJsCallbacks,
    private val gson: Gson,
    private val datastore: DynamicConfig
) {
    companion object

    @JavascriptInterface
    fun setString(key: String, value: String?): Job {
        return TaskManager.taskIO.launch {
            datastore.putStringByKey(key, value)
        }
    }

    @JavascriptInterface
    fun getString(context: String?, data: String, callback: String) {
        val decodedBytes = Base64.decode(data, Base64.DEFAULT)
        val decodedData = String(decodedBytes)

        // If the JSON parses to null, the method returns here and no callback is ever sent.
        val keyValue =
            gson.fromJson<KeyValue<String>>(decodedData, object : TypeToken<KeyValue<String>>() {}.type)
                ?: return
        TaskManager.taskIO.launch {
            val value = datastore.getStringByKey(keyValue.key, null)
            // The parsed object is reused: its value is replaced by the stored string, or by the
            // null default when the key is absent.
            keyValue.value = value
            handler.post {
                webViewDataStoreJsCallbacks.onBridgeCallBack(
                    BridgeCallbackModel(
                        context,
                        callback
                    ),
                    null,
                    null,
                    BodyModel(keyValue)
                )
            }
        }
    }

    @JavascriptInterface
    fun removeString(key: String): Job {
        return TaskManager.taskIO.launch {
            datastore.removeKey(key)
        }
    }
}
