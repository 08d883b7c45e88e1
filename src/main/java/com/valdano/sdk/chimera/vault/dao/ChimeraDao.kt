/*
 * Declares cache operations on ChimeraKeyValue rows keyed by keyId: batch lookup and insert,
 * listing stored keys, and single-key removal.
 */
package com.valdano.sdk.chimera.vault.dao

import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue

interface ChimeraDao {

    fun getResponseForKeys(keyIds: List<String>): List<ChimeraKeyValue>

    fun getAllKeys(): List<String>

    fun deleteKeyFromCache(keyId: String)

    fun insertAllKeys(entitiesTOInsert: List<ChimeraKeyValue>)
}
