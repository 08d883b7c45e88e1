/*
 * Answers config key requests from a JSON file bundled in the app's assets.
 * resolveKeyFromPrebundledAsset reads the whole asset as text and parses it with Gson into a bulk
 * evaluation response. It then splits the requested keys into successes and failures by matching
 * each one against the roots of those evaluations. Each success carries its evaluation's flat
 * nodes re-serialized as a JSON string. The asset is read and parsed again on every call; nothing
 * is kept between calls.
 */
package com.valdano.sdk.configmanager

import android.content.Context
import androidx.annotation.NonNull
import com.google.gson.Gson
import com.valdano.sdk.chimera.processor.ChimeraOfflineResponseProcessor
import com.valdano.sdk.chimera.vault.models.ChimeraKeySuccessResponse
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.sdk.chimera.vault.response.KnEvaluateBulkResponse
import com.valdano.sdk.chimera.vault.response.KnEvaluateResonse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class OfflineRepository constructor(
    private val gson: Gson,
    private val offlineResponseProcessor: ChimeraOfflineResponseProcessor,
    private val context: Context
) {

    /**
     * Asset read by getResponseFromPrebundledAsset; if the asset is missing, assets.open throws
     * IOException out of resolveKeyFromPrebundledAsset.
     */
    private val STATIC_FILE_NAME = "chimera_asset_file"

    @Throws(IOException::class)
    fun resolveKeyFromPrebundledAsset(@NonNull configTask: ConfigTask): ChimeraUseCaseSuccessResponse {
        val responseFromPrebundledAsset = getResponseFromPrebundledAsset()
        val listOfKeys = configTask.keys
        return evaluateSuccessAndReturn(responseFromPrebundledAsset.evaluations, listOfKeys)
    }


    private fun evaluateSuccessAndReturn(
        knEvaluateBulkResponse: List<KnEvaluateResonse>,
        listOfKeys: ArrayList<String>
    ): ChimeraUseCaseSuccessResponse {
        val success = ArrayList<ChimeraKeySuccessResponse>()
        val failure = ArrayList<String>()
        val groupedByRootMap = HashMap<String, KnEvaluateResonse>()
        // Indexes evaluations by root, and if two share a root the later one wins. Example: roots
        // [a, b] with keys [a, c] give success a and failure c.
        knEvaluateBulkResponse.forEach { groupedByRootMap[it.root] = it }
        // Output follows the order of listOfKeys, and a key listed twice is reported twice.
        listOfKeys.forEach { key ->
            if (groupedByRootMap.containsKey(key)) {
                val keyEvaluationResponse: KnEvaluateResonse? = groupedByRootMap[key]
                val evaluatedResponse = gson.toJson(keyEvaluationResponse?.flatNodes)
                val chimeraKeySuccessResponse: ChimeraKeySuccessResponse =
                    ChimeraKeySuccessResponse(key = key, response = evaluatedResponse)
                success.add(chimeraKeySuccessResponse)
            } else {
                failure.add(key)
            }
        }
        return ChimeraUseCaseSuccessResponse(success, failure)
    }

    /***************
     * Utility function to parse config file from assets
     * which is sent as part of app bundle
     * ***********************************/
    @Throws(IOException::class)
    fun readConfigFromAssets(
        fileName: String,
        context: Context?
    ): String {
        val sb = StringBuffer()
        val inputStream = context!!.assets.open(fileName)
        val isr = InputStreamReader(
            inputStream,
            Charset.forName("UTF-8")
        )
        // use closes the reader, and with it the asset stream, even when a read throws.
        BufferedReader(isr).use { reader ->
            var line = reader.readLine()
            while (line != null) {
                // Each line gets its newline back because readLine strips line endings, so a
                // non-empty file always yields text ending in a newline and an empty file yields
                // an empty string.
                sb.append(
                    """${line}
"""
                )
                line = reader.readLine()
            }
        }
        return sb.toString()
    }

    @Throws(IOException::class)
    private fun getResponseFromPrebundledAsset(): KnEvaluateBulkResponse {
        val configData: String? =
            readConfigFromAssets(STATIC_FILE_NAME, context)
        // The whole asset must be one JSON object shaped like KnEvaluateBulkResponse; Gson throws
        // on malformed JSON.
        return gson.fromJson(
            configData,
            KnEvaluateBulkResponse::class.java
        )
    }
}
