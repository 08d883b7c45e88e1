/*
 * Bundles the web SDK metadata and the analytics contract into the dependencies handed to the base
 * class, with value equality and printing based on those two fields.
 */
package com.valdano.pv.core.webSDK

import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.model.PVWebSDKMetaData
import com.valdano.pv.core.sdk.BasePVDependencies
import com.valdano.pv.core.webSDK.contract.PVWebSDKContract

// The web SDK contract is not retained; it always takes part in equality and printing as null.
class PVWebSDKDependencies(private val pVWebSDKMetaData: PVWebSDKMetaData, override val pvAnalyticsContract: PVAnalyticsContract, pvWebSDKContract : PVWebSDKContract? ) : BasePVDependencies(pvAnalyticsContract) {

    /**
     * Identity short-circuits first; after that, two instances are equal only when both the
     * metadata and the analytics contract are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PVWebSDKDependencies) return false
        if (pVWebSDKMetaData != other.pVWebSDKMetaData) return false
        if (pvAnalyticsContract != other.pvAnalyticsContract) return false
        return true
    }

    override fun hashCode(): Int {
        // Example: metadata hash 1 and analytics hash 2 give (1*31+2)*31 = 1023. The final *31
        // adds nothing for the contract, which counts as zero, and Int overflow simply wraps.
        return (pVWebSDKMetaData.hashCode() * 31 + pvAnalyticsContract.hashCode()) * 31
    }

    override fun toString(): String {
        return "PVWebSDKDependencies(pVWebSDKMetaData=" + pVWebSDKMetaData + ", pvAnalyticsContract=" +
            pvAnalyticsContract + ", pvWebSDKContract=" + null + ")"
    }
}
