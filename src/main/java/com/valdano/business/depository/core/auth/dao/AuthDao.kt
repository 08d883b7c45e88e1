/*
 * Room queries that read, overwrite and clear stored auth strings.
 */
package com.valdano.business.depository.core.auth.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.valdano.business.depository.core.auth.entity.AuthEntity

@Dao
interface AuthDao {

    /**
     * Returns null both when no row has this keyId and when that row's auth is null.
     */
    @Query("SELECT auth FROM auth WHERE keyId = :keyId")
    fun getAuth(keyId: String): String?

    @Insert(onConflict = REPLACE)
    fun insertAuth(auth: AuthEntity)

    @Query("DELETE FROM auth")
    fun clearAuth()
}
