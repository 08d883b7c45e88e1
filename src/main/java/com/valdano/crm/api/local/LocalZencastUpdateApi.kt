/*
 * Posts a batch of local notifications for one tenant type as a suspend call, returning a nullable
 * ZencastResult.
 */
package com.valdano.crm.api.local

import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.local.model.ZencastResult

interface LocalZencastUpdateApi {

    suspend fun postNotification(notifications: List<LocalNotification>, tenantType: TenantType): ZencastResult?

}
