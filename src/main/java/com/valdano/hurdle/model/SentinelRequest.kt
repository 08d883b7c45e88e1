/*
 * Request body serializing a BaseHurdleInfo list as hurdleInfoSet; equality, hashing and text
 * derive from that list alone.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

class SentinelRequest(@SerializedName("hurdleInfoSet") private val hurdleInfoSet: List<BaseHurdleInfo>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SentinelRequest) return false

        // List equality is ordered and element-wise, so reordered infos compare unequal.
        if (hurdleInfoSet != other.hurdleInfoSet) return false

        return true
    }

    override fun hashCode(): Int {
        return hurdleInfoSet.hashCode()
    }

    override fun toString(): String {
        return "SentinelRequest(hurdleInfoSet=$hurdleInfoSet)"
    }


}
