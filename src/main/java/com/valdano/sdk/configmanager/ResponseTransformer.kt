/*
 * Turns per-key config responses into JSON trees and hands the results to registered anchors. Each
 * response is a JSON map of flat nodes keyed by node id. processUseCaseResponse parses each key's
 * response, asks getJsonResponseForKey for that key's tree, and collects the JSON strings by key;
 * any key whose response is empty or fails to parse or convert is added to the incoming failure
 * list. getJsonResponseForKey returns a root JSON value as it is and otherwise walks the node
 * graph with transformRespose, which recurses through list and map nodes. The success map and
 * failure list then go to ConfigProcessorAnchorIntegration, whose result is returned.
 */
package com.valdano.sdk.configmanager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.sdk.chimera.vault.models.ChimeraKeySuccessResponse
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.sdk.chimera.vault.models.KnBooleanValueNode
import com.valdano.sdk.chimera.vault.models.KnByteValueNode
import com.valdano.sdk.chimera.vault.models.KnFlatNode
import com.valdano.sdk.chimera.vault.models.KnGsonValueNode
import com.valdano.sdk.chimera.vault.models.KnListNode
import com.valdano.sdk.chimera.vault.models.KnMapNode
import com.valdano.sdk.chimera.vault.models.KnNumberValueNode
import com.valdano.sdk.chimera.vault.models.KnStringValueNode
import com.valdano.sdk.chimera.vault.models.KnValue
import com.valdano.sdk.chimera.vault.models.KnValueType
import com.valdano.sdk.configmanager.anchor.ConfigProcessorAnchorIntegration
import com.valdano.sdk.configmanager.exception.NoAnchorRegisteredException
import com.valdano.sdk.configmanager.exception.UnSupportedJsonException
import com.valdano.sdk.configmanager.models.ConfigUseCaseResponse
import org.json.JSONException
import java.lang.reflect.Type

class ResponseTransformer constructor(
    private val gson: Gson,
    private val configProcessorAnchorIntegration: ConfigProcessorAnchorIntegration,
    private val context: Context
) {


    /**
     * Recursively writes the subtree under root into jsonObject and returns that same object; a
     * null map or an unknown root returns it unchanged. Leaf children are added directly to the
     * current object under their own node id, while list and map children get a fresh nested
     * object stored under their id. Example: a map root with entries {x to n1, y to n2}, where n1
     * is string value v and n2 is a list holding n3, a true boolean, gives
     * {"n1":"v","n2":{"n3":true}}.
     */
    fun transformRespose(
        jsonObject: JsonObject,
        root: String,
        flatNode: HashMap<String, KnFlatNode>?
    ): JsonElement {
        if (flatNode != null && flatNode.containsKey(root)) {
            val currentNode = flatNode.getValue(root)

            when (currentNode.flatNode) {
                is KnListNode -> {
                    val children = currentNode.flatNode.nodes
                    children.forEach { childKey ->
                        val childNode = flatNode[childKey]
                        // Child ids with no node in the map are skipped silently.
                        childNode?.let {
                            when (it.flatNode) {
                                is KnValue -> {
                                    transformRespose(jsonObject, childKey, flatNode)
                                }
                                else -> {
                                    val childJsonObject = JsonObject()
                                    jsonObject.add(childKey, transformRespose(childJsonObject, childKey, flatNode))
                                }
                            }

                        }
                    }
                    return jsonObject
                }
                is KnMapNode -> {
                    // Nodes are looked up by each entry's value, and that node id, not the entry
                    // key, becomes the JSON property name.
                    val children = (currentNode.flatNode as KnMapNode).nodeMap
                    children.entries.forEach {
                        val mapKey = it.key
                        val mapValue = it.value
                        val childNode = flatNode[mapValue]
                        childNode?.let {
                            when (it.flatNode) {
                                is KnValue -> {
                                    transformRespose(jsonObject, mapValue, flatNode)
                                }
                                else -> {
                                    val childJsonObject = JsonObject()
                                    jsonObject.add(mapValue, transformRespose(childJsonObject, mapValue, flatNode))
                                }
                            }

                        }
                    }
                    return jsonObject
                }
                is KnValue -> {
                    val value = currentNode.flatNode.value
                    // Dispatches on the value's type tag; each cast assumes the concrete value
                    // class matches its tag, and ClassCastException is thrown when it does not.
                    when(value.valueType){
                        KnValueType.JSON.valueType -> {
                            val jsonObjectValue: JsonElement = (value as KnGsonValueNode).value
                            jsonObject.add(root, jsonObjectValue)
                            return jsonObject
                        }
                        KnValueType.STRING.valueType -> {
                            val jsonValue = (value as KnStringValueNode).value
                            jsonObject.addProperty(root, jsonValue)
                            return jsonObject
                        }
                        KnValueType.BOOLEAN.valueType -> {
                            val jsonValue = (value as KnBooleanValueNode).value
                            jsonObject.addProperty(root, jsonValue)
                            return jsonObject
                        }
                        KnValueType.NUMBER.valueType -> {
                            val jsonValue = (value as KnNumberValueNode).value
                            jsonObject.addProperty(root, jsonValue)
                            return jsonObject
                        }
                        // This case, and any tag that no branch matches, has no return of its own
                        // and reaches the final return below; an unmatched tag writes nothing.
                        KnValueType.BYTE.valueType -> {
                            val jsonValue = (value as KnByteValueNode).value
                            jsonObject.addProperty(root, jsonValue)
                        }
                    }
                }
                else -> {
                    return jsonObject
                }
            }
        }
        return jsonObject
    }

    @Throws(NoAnchorRegisteredException::class, JSONException::class)
    fun processUseCaseResponse(chimeraUseCaseSuccesResponse: ChimeraUseCaseSuccessResponse, downloadStrategy: String): ConfigUseCaseResponse {
        val keySuccessHashMap = HashMap<String, String>()
        // TypeToken keeps the generic HashMap<String, KnFlatNode> type, so Gson deserializes the
        // map's values as KnFlatNode rather than as raw maps.
        val typeToken: Type = object : TypeToken<HashMap<String, KnFlatNode>>() {}.type
        val chimeraKeySuccessResponseList: List<ChimeraKeySuccessResponse> =
            chimeraUseCaseSuccesResponse.chimeraKeySuccessResponse

        for (chimeraKeySuccessResponse in chimeraKeySuccessResponseList) {
            try {
                val flatNodes: HashMap<String, KnFlatNode> = gson.fromJson(chimeraKeySuccessResponse.response, typeToken)
                // An empty node map leaves nothing to build, so the key is reported as failed
                // rather than as an empty object.
                if (flatNodes.size == 0) {
                    // Appends to the failure list inside the caller's response object, so the
                    // passed-in response is changed by this call.
                    chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse.add(chimeraKeySuccessResponse.key)
                    continue
                }
                val jsonResponseForCurrentKey = getJsonResponseForKey(JsonObject(), chimeraKeySuccessResponse.key, flatNodes)
                // This key keeps its raw flat-node response instead of the transformed JSON.
                if (chimeraKeySuccessResponse.key == "insuranceConfigV3") {
                    keySuccessHashMap[chimeraKeySuccessResponse.key] = chimeraKeySuccessResponse.response
                } else {
                    keySuccessHashMap[chimeraKeySuccessResponse.key] = jsonResponseForCurrentKey.toString()
                }

            } catch (ex: Exception) {
                // A parse, cast or UnSupportedJsonException failure for one key is logged and only
                // that key is moved to failures, so the remaining keys are still processed.
                CrashlyticsLogger.getInstance().logException(RuntimeException("KEY FORMAT INCORRECT " + chimeraKeySuccessResponse.key))
                chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse.add(chimeraKeySuccessResponse.key)
            }
        }

        // Anchors receive every key that produced JSON plus all failures, including any that were
        // already in the list before this call.
        return configProcessorAnchorIntegration.notifyAnchorsForKeys(keySuccessHashMap, chimeraUseCaseSuccesResponse.chimeraKeyFailureResponse, context, downloadStrategy)
    }


    /**
     * Returns the passed-in empty object when root is absent, and the stored JSON element when
     * root is itself a JSON value. It throws UnSupportedJsonException when root is a value of any
     * other type. A list or map root is expanded into jsonObject by transformRespose.
     */
    @Throws(UnSupportedJsonException::class)
    private fun getJsonResponseForKey(
        jsonObject: JsonObject,
        root: String,
        flatNodes: HashMap<String, KnFlatNode>?
    ): JsonElement {
        var jsonElement: JsonElement = jsonObject
        if (flatNodes != null && flatNodes.containsKey(root)) {
            val currentNode = flatNodes.getValue(root)
            when (currentNode.flatNode) {
                is KnValue -> {
                    val value = currentNode.flatNode.value
                    if (value.valueType == KnValueType.JSON.valueType) {
                        return (value as KnGsonValueNode).value
                    } else {
                        throw UnSupportedJsonException()
                    }
                }

                else -> {
                    jsonElement = transformRespose(jsonObject, root, flatNodes)
                }
            }
        }
        return jsonElement
    }

}
