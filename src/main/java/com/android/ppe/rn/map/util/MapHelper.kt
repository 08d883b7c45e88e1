/*
 * Helpers for sending map data to React Native: a random long id and a conversion of Address lists
 * into a bridge map under the key "addresses".
 */
package com.android.ppe.rn.map.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.valdano.app.map.attribute.Address
import java.util.UUID

object MapHelper {
    /**
     * Takes the high 64 bits of a random UUID, so the value can be negative.
     */
    fun uuidGenerator() = UUID.randomUUID().mostSignificantBits

    /**
     * A null list gives an empty map with no "addresses" key, while an empty list gives a map
     * holding an empty array; each Address becomes one map with the same twelve keys.
     */
    fun convertAddressToWritableMap(addressList: List<Address>?): WritableMap {
        val addressMap = Arguments.createMap()
        if (addressList == null) {
            return addressMap
        }
        val addresses = Arguments.createArray()
        for (address in addressList) {
            val addressMapTemp = Arguments.createMap()
            addressMapTemp.putString("houseName", address.houseName)
            addressMapTemp.putString("houseNumber", address.houseNumber)
            addressMapTemp.putString("streetName", address.streetName)
            addressMapTemp.putString("district", address.district)
            addressMapTemp.putString("subDistrict", address.subDistrict)
            addressMapTemp.putString("city", address.city)
            addressMapTemp.putString("locality", address.locality)
            addressMapTemp.putString("state", address.state)
            addressMapTemp.putString("formattedAddress", address.formattedAddress)
            addressMapTemp.putString("pinCode", address.pinCode)
            addressMapTemp.putDouble("lat", address.latitude)
            addressMapTemp.putDouble("lng", address.longitude)
            addresses.pushMap(addressMapTemp)
        }
        addressMap.putArray("addresses", addresses)

        return addressMap
    }

}
