/*
 * A process-wide singleton that holds the primary org and per-org configuration maps, and reports
 * the primary org as a result.
 */
package com.valdano.cache.org.discovery.impl.storage

import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiResult
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiStatus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

object OrgInMemoryStorage {

    /**
     * Null and UNKNOWN are both reported by getPrimaryOrg as NO_PRIMARY_ORG_FOUND.
     */
    private var primaryOrg: Org? = null
    private val orgConfigurationsStorage: MutableMap<Org, ConcurrentHashMap<String, Any>> = ConcurrentHashMap()
    private val mutex = Mutex()

    fun getPrimaryOrg(): OrgApiResult<Org> {
        // Example: a stored AA returns Success(AA), while a stored UNKNOWN falls through to the
        // error.
        primaryOrg?.takeIf { it != Org.UNKNOWN }?.let {
            return OrgApiResult.Success(
                data = it,
            )
        }
        return OrgApiResult.Error(
            errorCode = OrgApiStatus.NO_PRIMARY_ORG_FOUND,
            message = " There is no primary org stored with us, " +
                    "please check initialisation of org discovery",
        )
    }

}
