/*
 * Declares the module-internal implementation of LocalZencastDeleteApi. Its constructor supplies a
 * Zencast data processor, a local notification validator, a local notification transformer and the
 * CRM message DAO.
 */
package com.valdano.crm.core.local.impl

import com.valdano.crm.api.local.LocalZencastDeleteApi
import com.valdano.crm.core.api.ZencastDataProcessorApi
import com.valdano.crm.core.local.LocalNotificationTransformer
import com.valdano.crm.core.local.LocalNotificationValidator
import com.valdano.crm.db.dao.CRMMessageDao

internal class LocalZencastDeleteApiImpl(
    private val zencastDataProcessor: ZencastDataProcessorApi,
    private val localNotificationValidator: LocalNotificationValidator,
    private val localNotificationTransformer: LocalNotificationTransformer,
    private val crmMessageDao: CRMMessageDao
) : LocalZencastDeleteApi
