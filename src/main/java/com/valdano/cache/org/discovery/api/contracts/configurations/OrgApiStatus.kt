package com.valdano.cache.org.discovery.api.contracts.configurations

/**
 * Why an org discovery call came back as [OrgApiResult.Error].
 */
enum class OrgApiStatus {
    NO_PRIMARY_ORG_FOUND
}
