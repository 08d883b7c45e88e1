/*
 * Carries what a NotificationInterceptor receives; only clickNav is public, while the drawer
 * message and bundle stay private.
 */
package com.valdano.rn.crm.contract

import android.os.Bundle
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.rn.crm.model.ClickNav

data class InterceptionData(
    private val data: CrmMessageModel.DrawerMessageModel,
    private val notificationDataBundle: Bundle,
    val clickNav: ClickNav
)
