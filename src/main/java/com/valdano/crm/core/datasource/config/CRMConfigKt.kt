/*
 * Adds per-tenant-type whitelist accessors to Preference_CrmNotification, storing each set under
 * "local_tenant_" plus the type, e.g. "local_tenant_chat".
 */
@file:JvmName("CRMConfigKt")

package com.valdano.crm.core.datasource.config

import kotlin.collections.emptySet

// region whitelisting of tenants
suspend fun Preference_CrmNotification.getTenantWhitelist(tenantType: String): Set<String> = getStringSetByKey("local_tenant_$tenantType", mutableSetOf())!!

/**
 * Stores a mutable copy of value.
 */
suspend fun Preference_CrmNotification.setTenantWhitelist(tenantType: String, value: Set<String>) = putStringSetByKey("local_tenant_$tenantType", value.toMutableSet())

// endregion
