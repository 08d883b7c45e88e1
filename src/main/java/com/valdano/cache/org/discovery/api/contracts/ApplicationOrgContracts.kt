/*
 * Contract through which callers read the primary org, wrapped in a success-or-error result.
 */
package com.valdano.cache.org.discovery.api.contracts

import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.contracts.configurations.OrgApiResult

interface ApplicationOrgContracts {

    val primaryOrg: OrgApiResult<Org>

}
