/*
 * Merges freshly evaluated Chimera responses with stored key-value rows and returns the rows to
 * save. evaluateDiff indexes the new responses by root and the stored rows by keyId, then
 * addkeyToBeUpdated walks the new roots in response order. For each root it outputs a new row, the
 * unchanged stored row, or a merge of flat nodes. Stored keys missing from the new responses
 * produce no output row.
 */
package com.valdano.sdk.chimera.processor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue
import com.valdano.sdk.chimera.vault.models.KnFlatNode
import com.valdano.sdk.chimera.vault.response.KnEvaluateResonse
import java.util.ArrayList
import java.util.HashMap

class ChimeraDiffCalculator {
    fun evaluateDiff(listKnEvaluateResponse: ArrayList<KnEvaluateResonse>,
                     knKeyValueResponseEntities: ArrayList<ChimeraKeyValue>,
                     gson: Gson
    ): ArrayList<ChimeraKeyValue> {
        val listOfKeysTOBeDownlaoded = ArrayList<String>()
        // If two responses share a root, the later one wins in this map while the list holds the
        // root twice, so two rows are built from that later response.
        var tempChimeraStoreNewResponseHashMap: HashMap<String, KnEvaluateResonse> = HashMap()
        for (item in listKnEvaluateResponse) {
            listOfKeysTOBeDownlaoded.add(item.root)
            tempChimeraStoreNewResponseHashMap.put(item.root, item)
        }

        // With duplicate keyIds, the last stored row is the one used.
        var tempChimeraStoreOldHashMap: HashMap<String, ChimeraKeyValue> = HashMap()
        for (item in knKeyValueResponseEntities) {
            tempChimeraStoreOldHashMap.put(item.keyId, item)
        }

        val updatedListOfResponse = ArrayList<ChimeraKeyValue>()
        addkeyToBeUpdated(listOfKeysTOBeDownlaoded, updatedListOfResponse, tempChimeraStoreOldHashMap, tempChimeraStoreNewResponseHashMap, gson)
        return updatedListOfResponse

    }


    private fun addkeyToBeUpdated(
        listOfKeysTOBeDownlaoded: java.util.ArrayList<String>,
        updatedListOfResponse: ArrayList<ChimeraKeyValue>,
        tempChimeraStoreOldHashMap: HashMap<String, ChimeraKeyValue>,
        tempChimeraStoreNewResponseHashMap: HashMap<String, KnEvaluateResonse>,
        gson: Gson
    ) {
        for (key in listOfKeysTOBeDownlaoded) {
            val knKeyValueResponseEntity = tempChimeraStoreOldHashMap.get(key)
            // Cannot be null, because every key in the list was also put into this map.
            val knEvaluateResonse = tempChimeraStoreNewResponseHashMap[key]!!
            val typeToken = object : TypeToken<HashMap<String, KnFlatNode>>() {}.type
            // A key that is not stored yet gets the new flat nodes serialized as they are, with
            // the response's crisp and version.
            if (knKeyValueResponseEntity == null) {
                updatedListOfResponse.add(
                    ChimeraKeyValue(
                        knEvaluateResonse.root,
                        gson.toJson(knEvaluateResonse.flatNodes),
                        knEvaluateResonse.rootCrisp, knEvaluateResonse.version
                    )
                )

            } else
                if (knEvaluateResonse.flatNodes == null || knEvaluateResonse.flatNodes!!.size <= 0) {
                    // Empty or null flatNodes are treated as no change, so the stored row is
                    // copied with its old response, crux and maxVersion.
                    updatedListOfResponse.add((ChimeraKeyValue(
                        knKeyValueResponseEntity.keyId,
                        knKeyValueResponseEntity.response, knKeyValueResponseEntity.crux,
                        knKeyValueResponseEntity.maxVersion
                    ))
                    )
                } else {
                    // Merge the new flat nodes over the stored ones
                    val flatNodesOldMap: HashMap<String, KnFlatNode> =
                        gson.fromJson<HashMap<String, KnFlatNode>?>(knKeyValueResponseEntity.response, typeToken) ?: HashMap()
                    // New nodes replace stored ones by key, and stored nodes absent from the
                    // response stay: stored {a, b} and new {b', c} give {a, b', c}. If parsing the
                    // stored JSON yields null, the merge starts from an empty map.
                    for (entry in knEvaluateResonse.flatNodes!!.entries){
                        flatNodesOldMap[entry.key] = entry.value
                    }
                    // The merged row takes its root, rootCrisp and version from the new response.
                    updatedListOfResponse.add(
                    ChimeraKeyValue(
                        knEvaluateResonse.root,
                        gson.toJson(flatNodesOldMap), knEvaluateResonse.rootCrisp, knEvaluateResonse.version
                    )
                )
                }

        }
    }



}
