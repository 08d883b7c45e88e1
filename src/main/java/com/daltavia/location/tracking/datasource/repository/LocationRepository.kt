package com.daltavia.location.tracking.datasource.repository

import android.content.Context
import com.daltavia.location.CurrentLocationInfo
import com.daltavia.location.tracking.LocationHelper
import com.daltavia.location.tracking.datasource.network.LocationNetworkService
import com.valdano.business.depository.core.location.dao.LocationDao
import com.valdano.business.depository.core.location.entity.LocationEntity
import com.valdano.ncore.preference.CoreConfig

/**
 * The location ping: one current fix, kept as the app's current location and stored in the core
 * database's `location` table.
 */
class LocationRepository(
    private val context: Context,
    private val locationNetworkService: LocationNetworkService,
    private val locationDao: LocationDao,
    private val locationHelper: LocationHelper,
    private val coreConfig: CoreConfig
) {

    /**
     * Without a fix nothing is stored.
     */
    suspend fun getLocation() {
        val location = locationHelper.getCurrentLocation() ?: return
        CurrentLocationInfo.lat = location.latitude
        CurrentLocationInfo.lng = location.longitude
        CurrentLocationInfo.isMock = location.isFromMockProvider
        locationDao.insertLocation(
            LocationEntity(
                ingestedTimeStamp = System.currentTimeMillis(),
                latitude = location.latitude,
                longitude = location.longitude
            )
        )
    }
}
