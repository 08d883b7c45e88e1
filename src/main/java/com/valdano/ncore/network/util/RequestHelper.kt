/*
 * Runs synchronous, low-priority network calls from a full URL by splitting it into a base URL and
 * a relative path for the request builder. download sends any HTTP method with optional headers
 * and raw body, while upload sends a token-authenticated multipart POST of one file plus form
 * fields.
 */
package com.valdano.ncore.network.util

import android.content.Context
import android.text.TextUtils
import com.valdano.ncore.rest.request.FetchNetworkRequestBuilder
import com.valdano.ncore.rest.response.FetchNetworkResponse
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel

class RequestHelper {

    suspend fun download(
        context: Context,
        url: String,
        headers: HashMap<String, String>,
        method: String,
        payload: String?,
        tokenRequired: Boolean
    ): FetchNetworkResponse {

        val hostAndPath = getHostAndPath(url)

        val request = FetchNetworkRequestBuilder(context)
            .baseUrl(hostAndPath.first)
            .subUrl(hostAndPath.second)
            .tokenRequired(tokenRequired)
            .priority(PriorityLevel.PRIORITY_TYPE_LOW)
            .shouldDisableChecksum(true)
            .httpMethod(HttpRequestType.from(method))
        if (headers.isNotEmpty()) {
            request.headers(headers)
        }
        // A null or empty payload sends no body, and the !! is reached only after
        // TextUtils.isEmpty has ruled out null.
        if (!TextUtils.isEmpty(payload)) {
            request.rawBody(payload!!)
        }
        // The cast throws ClassCastException if processSync returns any other response type.
        return request.build().processSync() as FetchNetworkResponse
    }

    suspend fun upload(
        url: String,
        subUrl: String,
        context: Context,
        payload: HashMap<String, String>,
        filePref: FileModel
    ): NetworkResponse? {

        val hostAndPath = getHostAndPath(url)

        val request = FetchNetworkRequestBuilder(context)
            .baseUrl(hostAndPath.first)
            .subUrl(hostAndPath.second)
            .tokenRequired(true)
            .isMultipart(true)
            .filePath(filePref.filePath)
            .priority(PriorityLevel.PRIORITY_TYPE_LOW)
            .formDataMap(payload)
            .httpMethod(HttpRequestType.POST)

        return request.build().processSync()
    }

    private fun getHostAndPath(mainString: String): Pair<String, String> {
        val list = mainString.split("/")
        var baseUrl = ""
        // With fewer than three segments baseUrl stays empty, and substringAfter with an empty
        // delimiter returns the whole string as the path.
        if (list.size > 2) {
            baseUrl = list[0] + "//" + list[2]
        }

        var path = mainString.substringAfter(baseUrl)
        // Only the first leading slash is removed.
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "")
        }

        return Pair(baseUrl, path)
    }
}
