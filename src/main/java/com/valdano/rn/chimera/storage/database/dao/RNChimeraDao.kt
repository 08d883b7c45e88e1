/*
 * Marks the inherited ChimeraDao contract as a Room DAO for RNChimeraDatabase.
 */
package com.valdano.rn.chimera.storage.database.dao

import androidx.room.Dao
import com.valdano.sdk.chimera.vault.dao.ChimeraDao

@Dao
interface RNChimeraDao : ChimeraDao
