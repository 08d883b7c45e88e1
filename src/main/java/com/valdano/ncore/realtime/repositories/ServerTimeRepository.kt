package com.valdano.ncore.realtime.repositories

import android.content.Context
import androidx.core.util.Consumer
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.realtime.models.Data
import com.valdano.realtime.models.ServerTimeResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.headersOf

/**
 * Reads the server's clock from the Date header of a HEAD call to the base host. The epoch is
 * handed on in milliseconds; a failed call or a missing or unreadable Date header goes to the
 * error handler instead.
 */
class ServerTimeRepository {

    fun getServerTime(
        context: Context,
        consumer: Consumer<ServerTimeResponse>,
        errorHandler: Consumer<String>
    ) {
        TaskManager.taskIO.launch {
            val response = NetworkRequestBuilder(context)
                .baseUrl(NetworkPrefConstants.getBaseUrl())
                .httpMethod(HttpRequestType.HEAD)
                .tokenRequired(false)
                .build()
                .processSync()
            val serverDate = response.headers
                ?.entries
                ?.firstOrNull { it.key.equals("Date", ignoreCase = true) }
                ?.value
                ?.firstOrNull()
                ?.let { headersOf("Date", it).getDate("Date") }
            if (serverDate == null) {
                errorHandler.accept("server time unavailable: http ${response.httpResponseCode}")
            } else {
                consumer.accept(ServerTimeResponse(Data(serverDate.time, "MILLISECONDS"), true))
            }
        }
    }
}
