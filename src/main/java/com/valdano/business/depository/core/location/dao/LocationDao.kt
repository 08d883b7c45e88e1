/*
 * Room insert for location rows; the suspend call must run from a coroutine.
 */
package com.valdano.business.depository.core.location.dao

import androidx.room.Dao
import androidx.room.Insert
import com.valdano.business.depository.core.location.entity.LocationEntity

@Dao
interface LocationDao {

    @Insert
    suspend fun insertLocation(locationEntity: LocationEntity)
}
