/*
 * Converts geocoding and reverse-geocoding Retrofit responses into lists of the app's Address
 * objects. Each of the two functions reads the response body, copies each result's coordinates and
 * address fields into an Address.Builder, and builds one Address per result, in the order the
 * results arrive. A missing body or missing result list gives an empty list, never null.
 */
package com.valdano.app.mmi.capability.location.utils

import com.weldazo.services.api.Place
import com.weldazo.services.api.PlaceResponse
import com.weldazo.services.api.geocoding.GeoCode
import com.weldazo.services.api.geocoding.GeoCodeResponse
import com.valdano.app.map.attribute.Address
import retrofit2.Response

class LocationMappingUtil {

    companion object {
        fun mmiGeoCodeToAddressMapping(response: Response<GeoCodeResponse>): List<Address> {
            // Retrofit returns a null body for unsuccessful HTTP responses, so a failed call and a
            // null results list both end up as listOf() through the elvis operator.
            return response.body()?.results?.map { code: GeoCode ->
                Address.Builder(latitude = code.latitude, longitude = code.longitude)
                    .streetName(streetName = code.street)
                    .houseName(houseName = code.poi)
                    .houseNumber(houseNumber = code.houseNumber)
                    .city(city = code.city)
                    .state(state = code.state)
                    .district(district = code.district)
                    .subDistrict(subDistrict = code.subDistrict)
                    .formattedAddress(formattedAddress = code.formattedAddress)
                    .pinCode(pinCode = code.pincode)
                    .locality(locality = code.locality)
                    .build()
            } ?: listOf()
        }

        fun mmiReverseGeoCodeToAddressMapping(response: Response<PlaceResponse>): List<Address> {
            return response.body()?.places?.map { place: Place ->
                Address.Builder(latitude = place.lat.toDouble(), longitude = place.lng.toDouble())
                    .streetName(streetName = place.street)
                    .houseName(houseName = place.poi)
                    .houseNumber(houseNumber = place.houseNumber)
                    .city(city = place.city)
                    .state(state = place.state)
                    .district(district = place.district)
                    .subDistrict(subDistrict = place.subDistrict)
                    .formattedAddress(formattedAddress = place.formattedAddress)
                    .pinCode(pinCode = place.pincode)
                    .locality(locality = place.locality)
                    .build()
            } ?: listOf()
        }
    }

}
