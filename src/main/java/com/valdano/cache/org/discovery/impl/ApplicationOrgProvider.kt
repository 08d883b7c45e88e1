/*
 * Implements the org contract by reading the primary org from the shared in-memory storage object
 * on every access, so nothing is cached here.
 */
package com.valdano.cache.org.discovery.impl

import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.contracts.ApplicationOrgContracts
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiResult
import com.valdano.cache.org.discovery.impl.storage.OrgInMemoryStorage

class ApplicationOrgProvider: ApplicationOrgContracts {
    override val primaryOrg: OrgApiResult<Org>
        get() = OrgInMemoryStorage.getPrimaryOrg()
}
