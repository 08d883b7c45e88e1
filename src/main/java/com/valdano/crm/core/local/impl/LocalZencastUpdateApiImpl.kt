/*
 * Validates a batch of local notifications against a tenant type, converts the valid ones and
 * hands them to the Zencast data processor tagged as a local source. It then reports which IDs
 * passed validation and which failed, with their reasons. Each item is validated and converted in
 * turn, and only then is the processor called once.
 */
package com.valdano.crm.core.local.impl

import com.valdano.crm.api.local.LocalZencastUpdateApi
import com.valdano.crm.contract.local.model.ErrorData
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.local.model.ZencastResult
import com.valdano.crm.core.api.ZencastDataProcessorApi
import com.valdano.crm.core.local.LocalNotificationTransformer
import com.valdano.crm.core.local.LocalNotificationValidator
import com.valdano.crm.core.processor.ZencastDataSource

internal class LocalZencastUpdateApiImpl(
    private val zencastDataProcessor: ZencastDataProcessorApi,
    private val localNotificationValidator: LocalNotificationValidator,
    private val localNotificationTransformer: LocalNotificationTransformer
) : LocalZencastUpdateApi {

    override suspend fun postNotification(
        notifications: List<LocalNotification>,
        tenantType: TenantType
    ): ZencastResult {
        // An empty batch counts as full success and never reaches the processor.
        if (notifications.isEmpty()) {
            return ZencastResult(allSuccess = true, successful = emptyList(), failed = emptyList())
        }

        val successList = mutableListOf<String>()
        val errorMap = mutableListOf<ErrorData>()

        // Each notification is validated and, if valid, converted right away
        val validList = buildList {
            // Items are visited in input order, so successful IDs line up index for index with
            // converted items; the validator's first value is the pass flag and its second becomes
            // the ErrorData reason.
            notifications.forEach { notification ->
                val validation = localNotificationValidator.validate(notification, tenantType)
                if (validation.first) {
                    successList.add(notification.notificationId)
                    add(localNotificationTransformer.convertLocalNotification(notification))
                } else {
                    errorMap.add(ErrorData(notification.notificationId, validation.second))
                }
            }
        }
        // A batch in which every item fails skips the processor and returns allSuccess false with
        // an empty successful list.
        if (validList.isEmpty().not()) {
            zencastDataProcessor.processZencastData(
                validList,
                ZencastDataSource.LOCAL
            )
        } else {
            return ZencastResult(allSuccess = false, successful = successList, failed = errorMap)
        }
        // Successful holds the IDs that passed validation, not a processor outcome; for example,
        // three inputs with one invalid give two IDs, one ErrorData and allSuccess false.
        if (errorMap.isEmpty()) return ZencastResult(allSuccess = true, successful = successList, failed = errorMap)
        return ZencastResult(allSuccess = false, successful = successList, failed = errorMap)
    }
}
