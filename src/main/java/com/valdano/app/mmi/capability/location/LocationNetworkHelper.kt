/*
 * Sends forward and reverse geocoding requests asynchronously through Retrofit callbacks and turns
 * each outcome into a LocationResponseModel for the caller's callback. Both methods follow the
 * same steps: build a request, enqueue it, and on completion map the result in one of three ways.
 * A successful body goes through LocationMappingUtil, a non-successful HTTP status becomes an
 * ErrorResponseModel, and a failure with no response becomes a bare unsuccessful model. The
 * caller's id is copied into every result.
 */
package com.valdano.app.mmi.capability.location

import android.annotation.SuppressLint
import com.weldazo.services.api.PlaceResponse
import com.weldazo.services.api.geocoding.GeoCodeResponse
import com.weldazo.services.api.geocoding.MapmyIndiaGeoCoding
import com.weldazo.services.api.reversegeocode.MapmyIndiaReverseGeoCode
import com.valdano.app.map.attribute.Location
import com.valdano.app.map.capability.location.callback.ILocationCallback
import com.valdano.app.map.capability.location.model.ErrorResponseModel
import com.valdano.app.map.capability.location.model.LocationResponseModel
import com.valdano.app.mmi.capability.location.utils.LocationMappingUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationNetworkHelper {
    companion object {
        /**
         * Enqueues a forward-geocode request for the address and returns at once, before any
         * result arrives. The callback fires later; if locationCallback is null, the result is
         * dropped.
         */
        @SuppressLint("RestrictedApi")
        fun geoSearch(address: String, locationCallback: ILocationCallback?, id: Long) {
            MapmyIndiaGeoCoding.builder().setAddress(address).build()
                .enqueueCall(object : Callback<GeoCodeResponse> {
                    override fun onResponse(
                        call: Call<GeoCodeResponse>,
                        response: Response<GeoCodeResponse>
                    ) {
                        // isSuccessful covers HTTP 2xx. The queried address comes back as
                        // entityQueried, while location stays null for forward lookups.
                        val locationResponse = if (response.isSuccessful) {
                            LocationResponseModel(
                                address, null,
                                LocationMappingUtil.mmiGeoCodeToAddressMapping(
                                    response
                                ), null, true, id
                            )
                        } else {
                            // An HTTP error such as 404 gives isSuccessful false with that code
                            // and message, and no addresses.
                            LocationResponseModel(
                                address, null, null,
                                ErrorResponseModel(
                                    response.code(),
                                    response.message()
                                ), false, id
                            )
                        }
                        locationCallback?.geoCallback(locationResponse)
                    }

                    // Failures that produce no response, such as network errors, give an
                    // unsuccessful model whose error is null, which tells them apart from HTTP
                    // errors.
                    override fun onFailure(call: Call<GeoCodeResponse>, t: Throwable) {
                        locationCallback?.geoCallback(
                            LocationResponseModel(
                                address,
                                null,
                                null,
                                null,
                                false,
                                id
                            )
                        )
                    }
                })
        }

        /**
         * Follows the same flow for reverse geocoding: the latitude and longitude are sent, and
         * the original Location is copied into every result, including failures.
         */
        @SuppressLint("RestrictedApi")
        fun reverseGeoSearch(location: Location, locationCallback: ILocationCallback?, id: Long) {
            MapmyIndiaReverseGeoCode.builder().setLocation(
                location.latitude,
                location.longitude
            ).build().enqueueCall(object : Callback<PlaceResponse> {
                override fun onResponse(
                    call: Call<PlaceResponse>,
                    response: Response<PlaceResponse>
                ) {
                    // entityQueried is null for reverse lookups, and the addresses come from the
                    // reverse-geocode mapping instead.
                    val locationResponse = if (response.isSuccessful) {
                        LocationResponseModel(
                            null, location,
                            LocationMappingUtil.mmiReverseGeoCodeToAddressMapping(
                                response
                            ), null, true, id
                        )
                    } else {
                        LocationResponseModel(
                            null, location, null,
                            ErrorResponseModel(
                                response.code(),
                                response.message()
                            ), false, id
                        )
                    }
                    locationCallback?.reverseGeoCallback(locationResponse)
                }

                // A failure with no response gives an unsuccessful model with no error model and
                // no addresses, but it still carries the queried location and id.
                override fun onFailure(call: Call<PlaceResponse>, t: Throwable) {
                    locationCallback?.reverseGeoCallback(
                        LocationResponseModel(
                            null,
                            location,
                            null,
                            null,
                            false,
                            id
                        )
                    )
                }
            })
        }
    }
}
